package presenter

/**
 * The picker pages' presenter, named by the module it reports for.
 */
class AlbumPresenter(val moduleName: String)
