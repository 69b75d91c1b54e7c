/*
 * Tests each custom view of the app on its own. Each view is inflated from a real layout or
 * binding, sized with exact dimensions, drawn on a Recording and touched directly, and the tests
 * then check listener calls, ripple endings, drawn texts and circles, pixel colours and values
 * written to ItemModel. Ripples are driven by frames, which must be called after a tap for
 * onRippleEnd to arrive. events collects listener calls in the order they came; JUnit makes a new
 * test instance per test, so it starts empty each time.
 */
package com.zenvedor.snowfalllivewallpaper.customs

import android.view.MotionEvent
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import app.ui.layout.ConsentDialogBinding
import app.ui.layout.SnowOptionsBinding
import app.ui.layout.SoundOptionsBinding
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.ViewTesting.context
import com.zenvedor.snowfalllivewallpaper.ViewTesting.draw
import com.zenvedor.snowfalllivewallpaper.ViewTesting.frames
import com.zenvedor.snowfalllivewallpaper.ViewTesting.inflate
import com.zenvedor.snowfalllivewallpaper.ViewTesting.sized
import com.zenvedor.snowfalllivewallpaper.ViewTesting.tap
import com.zenvedor.snowfalllivewallpaper.ViewTesting.touch
import com.zenvedor.snowfalllivewallpaper.activities.MyDrawerLayout
import com.zenvedor.snowfalllivewallpaper.items.LineTextView
import helpers.ItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import android.view.LayoutInflater
import android.view.ViewGroup

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomViewsTest {
    private val events = mutableListOf<String>()

    @Test
    fun simpleTextButtonClicksRipplesAndRelabels() {
        val button = sized(ConsentDialogBinding.inflate(LayoutInflater.from(context)).grantConsent, 400, 100)
        button.setButtonListener(object : SimpleTextButton.ButtonListener {
            // The listener starts the ripple itself, so isRippling below comes from this call.
            override fun onClick() { events += "click"; button.startRipple() }
            override fun onRippleEnd() { events += "end" }
        })
        assertEquals(listOf("I agree"), draw(button).texts)
        tap(button, 200f, 50f)
        assertEquals(listOf("click"), events)
        assertTrue(button.isRippling)
        // 400 ms gives 8 frames, which is enough for the ripple to end and call onRippleEnd.
        frames(button, 400)
        assertEquals(listOf("click", "end"), events)
        button.setButtonText("Next")
        assertEquals(listOf("Next"), draw(button).texts)

        // The attribute set gives only backColor and no text, so the label is the empty string.
        val untitled = SimpleTextButton(context, Robolectric.buildAttributeSet().addAttribute(R.attr.backColor, "@color/brightButtons").build())
        assertEquals("", untitled.text)
    }

    @Test
    fun navItemsClickRippleAndIgnoreTouchesOutside() {
        // The drawer is sized at 280 by 800 so that its nav items get bounds.
        val drawer = sized(inflate(R.layout.nav_drawer) as ViewGroup, 280, 800)
        val nav = drawer.findViewById<NavItemView>(R.id.infoNav)!!
        nav.setClickListener(object : NavItemView.ClickListener {
            override fun onClick() { events += "click"; nav.startRipple() }
            override fun onRippleEnd() { events += "end" }
        })
        assertEquals(listOf("Info"), draw(nav).texts)
        // x 300 lies past the drawer's 280 px width, so this tap fires nothing.
        tap(nav, 300f, 20f)
        assertEquals(emptyList<String>(), events)
        tap(nav, 100f, 20f)
        frames(nav, 400)
        assertEquals(listOf("click", "end"), events)

        val premium = drawer.findViewById<PremiumNavItemView>(R.id.premiumNav)!!
        premium.setClickListener(object : PremiumNavItemView.ClickListener {
            override fun onClick() { events += "premium"; premium.startRipple() }
            override fun onRippleEnd() { events += "premium end" }
        })
        assertEquals(listOf("Become Premium", "Unlock wallpapers", "forever"), draw(premium).texts)
        // The tap at y 130 adds nothing to events; only the one at y 60 does.
        tap(premium, 100f, 130f)
        tap(premium, 100f, 60f)
        frames(premium, 400)
        assertEquals(listOf("click", "end", "premium", "premium end"), events)
        // updateTexts replaces the title and all the lines, and the next draw shows the three new
        // strings.
        premium.updateTexts("Premium Member", arrayOf("You are a premium", "member"))
        assertEquals(listOf("Premium Member", "You are a premium", "member"), draw(premium).texts)
    }

    @Test
    fun imageButtonTakesNoTapDuringItsRippleAndShowsANewIconAndTint() {
        // The options bar is sized at 500 by 64; (50, 32) is read as the centre of the gallery
        // icon.
        val options = sized(inflate(R.layout.main_options) as ViewGroup, 500, 64)
        val button = options.findViewById<ImageButtonView>(R.id.gallery)!!
        button.setClickListener(object : ImageButtonView.ClickListener {
            override fun onClick() { events += "click"; button.startRipple() }
            override fun onRippleEnd() { events += "end" }
        })
        assertEquals(0xFF9575CD.toInt(), draw(button).bitmap.getPixel(50, 32))
        tap(button, 50f, 32f)
        // The second tap comes while the first ripple runs and adds no click.
        tap(button, 50f, 32f)
        assertTrue(button.isRippleActive())
        frames(button, 400)
        // After the ripple has ended, this tap at x 150 adds nothing either.
        tap(button, 150f, 32f)
        assertEquals(listOf("click", "end"), events)

        button.setImageResource(R.drawable.like)
        assertEquals(0xFFE53935.toInt(), draw(button).bitmap.getPixel(50, 32))
        // The tint replaces the icon's own colour at the sampled pixel.
        button.setTintRes(R.color.brightButtons)
        assertEquals(color(R.color.brightButtons), draw(button).bitmap.getPixel(50, 32))
        // A later image keeps the tint that was set.
        button.setImageResource(R.drawable.dislike)
        assertEquals(color(R.color.brightButtons), draw(button).bitmap.getPixel(50, 32))
    }

    @Test
    fun radioCheckBoxFollowsItsBoundValueAndEndsHighlighted() {
        val sound = SoundOptionsBinding.bind(inflate(R.layout.sound_options))
        val box = sized(sound.melody2Button, 400, 100)
        // The value ranges from 0 to 4 and starts at 0.
        val choice = ItemModel.getInstance(context).IntSliderValue("choice", 0, 4, 0)
        // Only a selection equal to myId, here 2, counts as checked after toggle.
        box.myId = 2
        box.selection = choice
        // Unchecked, the box draws a single circle.
        val off = draw(box).circles.single()
        choice.set(2)
        box.toggle()
        assertTrue(box.checked)
        // 300 ms gives 6 frames, enough for the check animation to finish.
        frames(box, 300)
        val on = draw(box).circles
        assertEquals(2, on.size)
        // Checked, the box draws an outer circle and a smaller inner circle whose x lies 30.8 px
        // right of the unchecked circle, within 0.5 px.
        assertEquals(off[0] + 30.8f, on[1][0], 0.5f)
        assertTrue(on[0][2] > on[1][2])
        // A selection of 3 no longer matches myId 2, so toggle unchecks and the circle goes back.
        choice.set(3)
        box.toggle()
        frames(box, 300)
        assertFalse(box.checked)
        assertEquals(off[0], draw(box).circles.single()[0], 0.5f)
    }

    @Test
    fun spaceBarWritesEachKindOfBoundValueOnRelease() {
        val snow = SnowOptionsBinding.bind(inflate(R.layout.snow_options))
        val model = ItemModel.getInstance(context)
        // Each bar is 352 wide: its track runs from x 16 to 320, so 3/4 along it is x 244.
        fun drag(bar: SpaceBarView, x: Float, y: Float = 70f, end: Int = MotionEvent.ACTION_UP) {
            sized(bar, 352, 100)
            // The bar is updated after sizing so that its thumb is placed for the new width.
            bar.requestUpdate()
            draw(bar)
            // Each drag starts at x 20, just inside the track, then moves and ends at x.
            touch(bar, MotionEvent.ACTION_DOWN, 20f, y)
            touch(bar, MotionEvent.ACTION_MOVE, x, y)
            touch(bar, end, x, y)
        }
        val opacity = model.FloatSliderValue("f", 0f, 2f, 1f)
        snow.snowOpacity.floatValue = opacity
        // Range 0 to 2: x 244 is 0.75 along the track, so the value is 0 + 0.75 × 2 = 1.5.
        drag(snow.snowOpacity, 244f)
        assertEquals(1.5f, opacity.value(), 0.01f)
        drag(snow.snowOpacity, 300f, y = 10f)
        assertEquals(1.5f, opacity.value(), 0.01f)
        // A parent that takes the drag cancels it where the thumb was left, and the next touch
        // above the track starts nothing.
        drag(snow.snowOpacity, 168f, end = MotionEvent.ACTION_CANCEL)
        // x 168 is (168 − 16) / 304 = 0.5 along the track, which gives 1.0 for the range 0 to 2.
        assertEquals(1f, opacity.value(), 0.01f)
        drag(snow.snowOpacity, 300f, y = 10f)
        assertEquals(1f, opacity.value(), 0.01f)

        val intensity = model.IntSliderValue("i", 0, 100, 50)
        snow.snowIntensity.intValue = intensity
        // A tap on the label of a bar that was never dragged writes nothing.
        draw(sized(snow.snowIntensity, 352, 100))
        tap(snow.snowIntensity, 300f, 10f)
        assertEquals(50, intensity.value())
        // x 500 is past the track's end at 320, so the value is clamped to the maximum, 100.
        drag(snow.snowIntensity, 500f)
        assertEquals(100, intensity.value())
        intensity.set(25)
        snow.snowIntensity.requestUpdate()
        draw(snow.snowIntensity)
        // 25 of 100 puts the thumb at 16 + 0.25 × 304 = 92.
        assertEquals(92f, draw(snow.snowIntensity).circles.single()[0], 0.5f)

        val size = model.FloatMultiSliderValue("mf", 0f, 4f, floatArrayOf(1f, 1f))
        // Id 1 makes the bar write element 1 of the multi value; element 0 keeps its 1.
        snow.snowSize.setMyId(1)
        snow.snowSize.floatMultiValue = size
        // x 168 is halfway along, so element 1 becomes 2 in the range 0 to 4.
        drag(snow.snowSize, 168f)
        assertEquals(2f, size.value(1), 0.01f)
        assertEquals(1f, size.value(0), 0f)

        val velocity = model.IntMultiSliderValue("mi", 0, 10, intArrayOf(5, 5))
        snow.snowVelocity.intMultiValue = velocity
        // x 16 is the track's start, so element 0 drops to the minimum, 0.
        drag(snow.snowVelocity, 16f)
        assertEquals(0, velocity.value(0))
    }

    @Test
    fun lineTextViewDrawsIconLinesAndText() {
        val drawer = sized(inflate(R.layout.nav_drawer) as ViewGroup, 280, 800)
        // The sixth child of the drawer layout is the LineTextView under test.
        val line = drawer.getChildAt(5) as LineTextView
        line.text = "Premium"
        val drawn = draw(line)
        // The view draws two rectangles for its lines and one text.
        assertEquals(2, drawn.rects)
        assertEquals(listOf("Premium"), drawn.texts)
        assertEquals(0xFFF06292.toInt(), drawn.bitmap.getPixel(140, 4))
    }

    @Test
    fun drawerTakesGesturesOnlyWhileOpen() {
        val holder = sized(inflate(R.layout.activity_holder) as MyDrawerLayout, 480, 800)
        // While the drawer is closed, a down event at 400, 400 is not consumed.
        assertFalse(touch(holder, MotionEvent.ACTION_DOWN, 400f, 400f))
        holder.openDrawer(GravityCompat.START, false)
        assertTrue(touch(holder, MotionEvent.ACTION_DOWN, 400f, 400f))
    }

    /**
     * A null theme resolves the colour from the resources alone.
     */
    private fun color(res: Int) = ResourcesCompat.getColor(context.resources, res, null)
}
