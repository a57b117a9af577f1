package com.velvatra.perviewphoto;

/**
 * No method has a default body, so every implementer must supply all three callbacks, even ones it
 * ignores.
 */
public interface PageChangeListener {

        /**
         * This callback will be invoked when the scroll state of a page changes
         *
         * @param position the position of the page
         * @param state the new scroll state
         */
        public void onPageScrollStateChanged(int position, int state);

        /**
         * This callback will be invoked when the current page is scrolled
         *
         * @param position the position of the page
         * @param positionOffset the offset of the page
         * @param positionOffsetPixels the offset of the page in pixels
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * This callback will be invoked when a new page is selected
         *
         * @param position the position of the selected page
         */
        public void onPageSelected(int position);
}
