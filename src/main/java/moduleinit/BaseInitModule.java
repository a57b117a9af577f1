package moduleinit;

import module.ModuleLifecycle;

/**
 * Base of the modules started after the user agreement (see BaseInitManager).
 */
public abstract class BaseInitModule implements ModuleLifecycle {
}
