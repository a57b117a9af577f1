/*
 * Reacts to drawer movement in MainActivity's DrawerLayout by sliding the center panel along with
 * whichever drawer moves and reloading that drawer's bundle once it opens. It also switches the
 * lock mode so drawers cannot be swiped open after closing.
 */
package com.mt.container

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class MainActivityDrawerListener(private val drawerLayout: DrawerLayout, private val activity: MainActivity) :
    DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        if (drawerView.id == R.id.leftBriralioPanel) {
            // The center panel follows the drawer edge: a 838-pixel left panel at slideOffset 0.5
            // moves it 419 pixels right, while the right drawer shifts it left, e.g. -540 for a
            // 1080-pixel panel.
            MainActivity.getCenterDoricPanel3(activity).translationX =
                (MainActivity.getLeftDoricPanel3(activity).width * slideOffset)
        } else if (drawerView.id == R.id.rightBriralioPanel) {
            MainActivity.getCenterDoricPanel3(activity).translationX =
                -(MainActivity.getRightDoricPanel3(activity).width * slideOffset)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onDrawerOpened(drawerView: View) {
        if (drawerView.id == R.id.leftBriralioPanel) {
            // Only an open left drawer unlocks, allowing a swipe to close it; any close relocks
            // both edges.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            MainActivity.onLeftDrawerOpened(activity)
        } else if (drawerView.id == R.id.rightBriralioPanel) {
            MainActivity.onRightDrawerOpened(activity)
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

}
