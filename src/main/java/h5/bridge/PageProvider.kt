package h5.bridge

import h5.page.H5BasePage

/**
 * Supplies the page views of the H5 container: the loading page shown while a page loads and the
 * page used for errors (null: the container's own).
 */
interface PageProvider {
    fun createLoadingPage(): H5BasePage?
    fun createErrorPage(): H5BasePage?
}
