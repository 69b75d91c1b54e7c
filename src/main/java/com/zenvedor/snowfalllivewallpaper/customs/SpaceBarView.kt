/*
 * Draws a horizontal slider (divider, two-part label, track, filled part and thumb) and edits one
 * of four kinds of bound slider value. Assigning a binding stores its range and the thumb's
 * fraction of it, and the first onDraw at a new width builds every drawable from that fraction.
 * Touches move the thumb and update progress. Only UP or CANCEL turn progress back into a value,
 * which is written to the first non-null binding before the release listener is called.
 * requestUpdate makes the next onDraw re-read the binding through updateThumb.
 */
package com.zenvedor.snowfalllivewallpaper.customs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zenvedor.snowfalllivewallpaper.R
import helpers.ItemModel
import drawing.BarDrawable
import y6.CheckCircle
import drawing.LabelDrawable

/**
 * Slider with a label, a track, a filled part and a thumb. The position is kept as a fraction of
 * valueRange and written back to the bound value only when a drag ends.
 */
class SpaceBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Called after each finished drag, once the new value has been written.
     */
    private var onReleaseListener: OnReleaseListener? = null

    /**
     * These lateinit drawables and clickArea are created in the first onDraw with a nonzero width;
     * the initialized flag and the lastWidth checks keep touch and draw code from reading them
     * earlier.
     */
    private lateinit var staticBack: BarDrawable
    private lateinit var variable: BarDrawable
    private lateinit var divider: BarDrawable
    private lateinit var circle: CheckCircle
    private lateinit var textContent: LabelDrawable
    private lateinit var clickArea: RectF

    private val barColors = intArrayOf(R.color.brightButtons, R.color.darkButtons)
    /**
     * Min and max of whichever binding setter ran last; it stays 0..0 until one runs.
     */
    private var valueRange = floatArrayOf(0f, 0f)
    private var initialized = false

    /**
     * Two label strings, filled from the label and label2 attributes and passed together to
     * LabelDrawable.
     */
    private var text = arrayOf("", "")
    /**
     * A fraction of the view height, not pixels: at 200 px height the default 0.22 gives 44 px
     * text.
     */
    private var textSize = 0.22f
    /**
     * Margin in pixels: the track starts at it and ends two margins before the right edge.
     */
    private var textMarginLeft = 0
    private var shadowPath = ""

    private var drawDivider = true
    private var textColor = R.color.dialogsText
    private var staticBackColor = R.color.dialogsPassiveButton
    /**
     * Passed to value() and set() of the multi-value bindings when binding, in updateThumb and on
     * release.
     */
    private var myId = 0

    /**
     * Width of the last layout. onDraw rebuilds every drawable only when the current width
     * differs, so text, colors or margins set later show only after a width change.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * Setting a binding records its range and computes valueFraction, but the thumb moves only at
     * the next rebuild or updateThumb. For example, min 0, max 10 and value 2.5 give 0.25.
     */
    var floatValue: ItemModel.FloatSliderValue? = null
        set(value) {
            field = value
            valueRange = floatArrayOf(field!!.min(), field!!.max() )
            floatValue?.let { valueFraction = normalize(it.value(), valueRange[0], valueRange[1]) }
        }

    var intValue: ItemModel.IntSliderValue? = null
        set(value) {
            field = value
            valueRange = floatArrayOf(field!!.min().toFloat(), field!!.max().toFloat() )
            intValue?.let { valueFraction = normalize(it.value().toFloat(), valueRange[0], valueRange[1]) }
        }

    var floatMultiValue: ItemModel.FloatMultiSliderValue? = null
        set(value) {
            field = value
            valueRange = floatArrayOf(field!!.min(), field!!.max() )
            // myId picks the entry in the multi value, so set it before assigning floatMultiValue or
            // intMultiValue.
            floatMultiValue?.let { valueFraction = normalize(it.value(myId), valueRange[0], valueRange[1]) }
        }

    var intMultiValue: ItemModel.IntMultiSliderValue? = null
        set(value) {
            field = value
            valueRange = floatArrayOf(field!!.min().toFloat(), field!!.max().toFloat() )
            intMultiValue?.let { valueFraction = normalize(it.value(myId).toFloat(), valueRange[0], valueRange[1]) }
        }

    /**
     * Maps a value into 0..1 of the range and back: with range 2..12, 7 becomes 0.5 and 0.5
     * becomes 7.
     */
    private fun normalize(value: Float, min: Float, max: Float): Float = (value - min) / (max - min)
    private fun denormalize(fraction: Float, min: Float, max: Float): Float = min + fraction * (max - min)

    /**
     * valueFraction is where the binding puts the thumb; progress is where it is drawn and what a
     * drag writes back.
     */
    private var valueFraction = 0f
    private var progress = 0f
    private var usableWidth = 0f
    private var pendingUpdate = false
    /**
     * 0 when no drag is active and 1 during one; DOWN or MOVE only raise it from 0, and UP or
     * CANCEL reset it.
     */
    private var pressCount = 0

    /**
     * Re-reads the first non-null bound value (floatValue, then intValue, floatMultiValue,
     * intMultiValue) and moves the thumb only if the fraction changed.
     */
    private fun updateThumb() {
        valueFraction = floatValue?.let { normalize(it.value(), valueRange[0], valueRange[1]) }
            ?: intValue?.let { normalize(it.value().toFloat(), valueRange[0], valueRange[1]) }
            ?: floatMultiValue?.let { normalize(it.value(myId), valueRange[0], valueRange[1]) }
            ?: intMultiValue?.let { normalize(it.value(myId).toFloat(), valueRange[0], valueRange[1]) }
            ?: valueFraction

        // If the fraction is unchanged, nothing moves. Otherwise the thumb and fill go to left +
        // fraction * width, so left 20, width 940 and fraction 0.5 give x 490, and invalidate
        // schedules one more frame to show it.
        if (progress != valueFraction) {
            progress = valueFraction
            val x = staticBack.rect().left + progress * staticBack.rect().width()
            circle.setCenterX(x)
            variable.setRight(x)
            invalidate()
        }
        pendingUpdate = false
    }

    /**
     * For values changed elsewhere: it only sets the flag and invalidates, so the re-read happens
     * in onDraw after the drawables exist.
     */
    fun requestUpdate() {
        pendingUpdate = true
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Sizes follow the height: at 200 px the track is 16 px tall around y 140, the thumb
        // radius is 26.4 px and touches count from y 70 down. usableWidth equals the track width
        // (width minus three margins), so 1000 px wide with a 20 px margin gives a track from 20
        // to 960.
        if (lastWidth != width) {
            lastWidth = width
            lastHeight = height
            val barHeight = lastHeight * 0.04f
            val barCenterY = lastHeight * 0.7f
            usableWidth = (lastWidth - textMarginLeft * 3f)

            textContent = LabelDrawable(context, text, lastHeight * this.textSize, textColor, textMarginLeft.toFloat(), lastHeight * 0.35f, false)
            if (drawDivider)
                divider = BarDrawable(context, RectF(0f, 0f, lastWidth.toFloat(), 1f), R.color.divider)

            staticBack = BarDrawable(
                context,
                RectF(textMarginLeft.toFloat(), barCenterY - barHeight, lastWidth - textMarginLeft * 2f, barCenterY + barHeight),
                staticBackColor,
                barHeight
            )

            // The fill ends where valueFraction puts the thumb, so both match the bound value on
            // every rebuild.
            variable = BarDrawable(
                context,
                RectF(textMarginLeft.toFloat(), barCenterY - barHeight, textMarginLeft + usableWidth * valueFraction, barCenterY + barHeight),
                R.color.variableBar,
                barHeight
            )

            val radius = lastHeight * 0.4f * 0.33f
            val circleRect = RectF(textMarginLeft + usableWidth * valueFraction - radius, barCenterY - radius, textMarginLeft + usableWidth * valueFraction + radius, barCenterY + radius)
            // The same rectangle instance is shared by both bounds of the circle
            val circleBounds = RectF().apply { set(circleRect) }
            circle = CheckCircle(
                this,
                circleBounds,
                circleBounds,
                barColors,
                shadowPath,
                floatArrayOf(0.5f, 0.5845f, 0.5211f, 0.5211f)
            )

            clickArea = RectF(0f, lastHeight * 0.35f, lastWidth.toFloat(), lastHeight.toFloat())
            initialized = true
        }

        // Nothing is drawn before the first nonzero width. updateThumb runs after drawing, so a
        // changed position appears in the frame its invalidate requests.
        if (lastWidth != 0) {
            if (drawDivider) divider.drawFlat(canvas)
            textContent.draw(canvas)
            staticBack.drawRounded(canvas)
            variable.drawRounded(canvas)
            circle.draw(canvas)
            if (pendingUpdate) updateThumb()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true here and for every action keeps this view as the target of the whole
        // gesture, so MOVE and UP keep arriving.
        if (!initialized || event == null) return true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                var x = event.x
                // A drag only starts inside the click area; once started, the thumb follows the finger
                if (pressCount == 0) {
                    // Presses in the upper 35 percent of the height start no drag.
                    if (event.y < clickArea.top) return true
                    // Clamping keeps progress within 0..1: with a track from 20 to 960, x 725
                    // gives 705 / 940 = 0.75.
                    x = when {
                        x >= staticBack.rect().right -> staticBack.rect().right
                        x <= staticBack.rect().left -> staticBack.rect().left
                        else -> x
                    }
                    progress = (x - staticBack.rect().left) / staticBack.rect().width()
                    circle.setCenterX(x)
                    variable.setRight(x)
                    invalidate()
                    pressCount++
                } else if (pressCount == 1) {
                    x = when {
                        x >= staticBack.rect().right -> staticBack.rect().right
                        x <= staticBack.rect().left -> staticBack.rect().left
                        else -> x
                    }
                    progress = (x - staticBack.rect().left) / staticBack.rect().width()
                    circle.setCenterX(x)
                    variable.setRight(x)
                    invalidate()
                }
            }

            // An UP, or a CANCEL from a parent taking the gesture, ends a drag and writes where it
            // left the thumb; with no drag started nothing is written. The Int variants truncate,
            // so 7.9 becomes 7.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressCount == 0) return true
                pressCount = 0
                // Only the first non-null binding is written, in the same order updateThumb reads
                // them. For example, range 0..10 and progress 0.75 write 7.5.
                if (floatValue != null) floatValue?.set(denormalize(progress, valueRange[0], valueRange[1]))
                else if (intValue != null) intValue?.set(denormalize(progress, valueRange[0], valueRange[1]).toInt())
                else if (floatMultiValue != null) floatMultiValue?.set(denormalize(progress, valueRange[0], valueRange[1]), myId)
                else if (intMultiValue != null) intMultiValue?.set(denormalize(progress, valueRange[0], valueRange[1]).toInt(), myId)
                onReleaseListener?.onRelease()
            }
        }
        return true
    }

    /**
     * Passing null stops notifications.
     */
    fun setOnReleaseListener(listener: OnReleaseListener?) { onReleaseListener = listener }

    fun getText() = text
    fun setText(text: Array<String>) { this.text = text }

    fun getTextSize() = textSize
    fun setTextSize(textSize: Float) { this.textSize = textSize }

    fun getTextColor() = textColor
    fun setTextColor(textColor: Int) { this.textColor = textColor }

    fun getDrawDivider() = drawDivider
    fun setDrawDivider(drawDivider: Boolean) { this.drawDivider = drawDivider }

    fun getMyId() = myId
    fun setMyId(myId: Int) { this.myId = myId }

    fun getTextMrgLeft() = textMarginLeft
    fun setTextMrgLeft(textMarginLeft: Int) { this.textMarginLeft = textMarginLeft }

    fun getShadowPath() = shadowPath
    fun setShadowPath(shadowPath: String) { this.shadowPath = shadowPath }

    fun getStaticBackColor() = staticBackColor
    fun setStaticBackColor(staticBackColor: Int) { this.staticBackColor = staticBackColor }

    /**
     * Called from onTouchEvent after a drag ends and the bound value has been set.
     */
    interface OnReleaseListener {
        fun onRelease()
    }

    /**
     * This block follows the property declarations, so their defaults are already assigned and
     * each attribute overrides only its own field. Label strings replace entries of the text array
     * in place.
     */
    init {
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SpaceBarView)
            styledAttrs.getString(R.styleable.SpaceBarView_label)?.let { text[0] = it }
            styledAttrs.getString(R.styleable.SpaceBarView_label2)?.let { text[1] = it }
            textSize = styledAttrs.getFloat(R.styleable.SpaceBarView_textSize, 0.22f)
            textMarginLeft = styledAttrs.getDimensionPixelSize(R.styleable.SpaceBarView_textMrgLeft, 0)
            shadowPath = styledAttrs.getString(R.styleable.SpaceBarView_shadowPath) ?: shadowPath
            drawDivider = styledAttrs.getBoolean(R.styleable.SpaceBarView_drawDivider, true)
            staticBackColor = styledAttrs.getResourceId(R.styleable.SpaceBarView_staticBackColor, staticBackColor)
            styledAttrs.recycle()
        }
    }
}
