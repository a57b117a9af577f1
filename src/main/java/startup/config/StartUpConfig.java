/*
 * Holds the startUpEnabled flag. Builder.build returns the builder's own instance, so later setter
 * calls on that builder still change it.
 */
package startup.config;

/**
 * StartUp config.
 */
public class StartUpConfig {

  public boolean startUpEnabled;


  public static class Builder {
    private StartUpConfig config = new StartUpConfig();

    public StartUpConfig.Builder setStartUpEnabled(boolean enabled) {
      config.startUpEnabled = enabled;
      return this;
    }

    public StartUpConfig build() {
      return config;
    }
  }
}
