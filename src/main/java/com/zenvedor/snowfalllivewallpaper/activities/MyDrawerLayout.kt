package com.zenvedor.snowfalllivewallpaper.activities

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * allowTouch is never changed in this class, so the drawer takes gestures only while the start
 * drawer is open.
 */
class MyDrawerLayout(context: Context, attrs: AttributeSet?) :
	DrawerLayout(context, attrs) {
	private var allowTouch = false //flag to lock and unlock the gesture: true means drawer is unlocked

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean { //Inside this method you have to check whether the drawer is locked or not
		//If drawer is locked then return false
		return if (!allowTouch && !isDrawerOpen(GravityCompat.START)) {
			// Not intercepting leaves the event to the child views.
			false
		} else try { //pass event to the super function
			super.onInterceptTouchEvent(ev)
		} catch (e: Exception) {
			// errors from the parent are ignored and the event is still intercepted
			true
		}
		//else if drawer is unlocked then pass the motion event to parent class and let the framework handles the event
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(ev: MotionEvent): Boolean { //Inside this method you have to check whether the drawer is locked or not
		//If drawer is locked then return false
		return if (!allowTouch && !isDrawerOpen(GravityCompat.START)) {
			// Returning false leaves the event unconsumed, so no swipe can open the closed drawer.
			false
		} else super.onTouchEvent(ev) //else if drawer is unlocked then pass the motion event to parent class and let the framework handles the event
	}
}
