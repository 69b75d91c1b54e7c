/*
 * Draws a labelled row with a round toggle circle near its right edge and reports taps in the
 * toggle area to a TapListener. The drawables, the circle and the click area are built in onDraw
 * whenever the width differs from the cached width, so toggle and touch handling need at least one
 * draw first. Checked state comes from the XML attribute or from a shared IntSliderValue compared
 * with myId. toggle moves the circle toward the on or off rectangle, and the callback passed to
 * circle.animate in onDraw then sets its colours and clears onRun.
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

class RadioCheckBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private lateinit var circleBack: BarDrawable
    private lateinit var divider: BarDrawable

    //state flags
    private var laidOut = false

    private lateinit var circle: CheckCircle

    /**
     * Width from the last rebuild; it starts at 0, so the first nonzero width triggers building,
     * and a width of 0 skips drawing.
     */
    private var cachedWidth: Int = 0
    private var cachedHeight: Int = 0

    private lateinit var textDraw: LabelDrawable

    private lateinit var clickArea: RectF
    private var pressed = false

    interface TapListener {
        fun onTap()
    }

    var myId: Int = 0
    var selection: ItemModel.IntSliderValue? = null
        set(value) {
            // Checked follows whether the slider value equals myId, so myId must be set before
            // selection.
            field = value
            if (field != null) checked = field!!.value() == myId
        }
    private var tapListener: TapListener? = null

    private lateinit var circleOnRect: RectF
    private lateinit var circleOffRect: RectF

    /**
     * Colour resource pairs handed to the circle as its gradient: the on state uses two button
     * colours, while the off state repeats one colour.
     */
    private val onColors = intArrayOf(R.color.brightButtons, R.color.darkButtons)
    private val offColors = intArrayOf(R.color.pscc, R.color.pscc)

    //CONTROL FIELDS
    var onRun = false

    //ATTRIBUTE FIELDS
    var checked: Boolean = false
    /**
     * Two label lines; if the second is empty, onDraw passes only the first to LabelDrawable.
     */
    var text: Array<String> = arrayOf("","")

    var shadowPath: String = ""

    /**
     * Label size as a fraction of view height: 0.22 at a height of 100 px gives 22.
     */
    var textSize: Float = 0.22f
    var textColor: Int = R.color.checkBoxText

    /**
     * Used both as the text's left inset and as the gap between the circle track and the right
     * edge.
     */
    var textMrgLeft: Int = 0

    var drawDivider: Boolean = true
    var circleBackColor: Int = R.color.dialogsPassiveButton

    init {
        if (attrs != null){
            // Attributes that are absent keep the field defaults, and the TypedArray is recycled
            // once read.
            val a = context.obtainStyledAttributes(attrs, R.styleable.RadioCheckBoxView)
            a.getString(R.styleable.RadioCheckBoxView_text)?.let{
                text[0] = it
            }
            a.getString(R.styleable.RadioCheckBoxView_text2)?.let{
                text[1] = it
            }
            checked = a.getBoolean(R.styleable.RadioCheckBoxView_checked,false)
            textSize = a.getFloat(R.styleable.RadioCheckBoxView_textSize, 0.22f)
            textMrgLeft = a.getDimensionPixelSize(R.styleable.RadioCheckBoxView_textMrgLeft,0)
            shadowPath = a.getString(R.styleable.RadioCheckBoxView_shadowPath) ?: shadowPath
            drawDivider = a.getBoolean(R.styleable.RadioCheckBoxView_drawDivider,true)
            circleBackColor = a.getResourceId(R.styleable.RadioCheckBoxView_circleBackColor,circleBackColor)
            a.recycle()
        }
    }

    fun setOnTapListener(listener: TapListener?) {
        tapListener = listener
    }

    /**
     * Needs a prior onDraw, because circle and the on and off rectangles are created there.
     */
    fun toggle(){
        //IF ANOTHER CHECK BOX IS SELECTED KEEP WITH IT
        if (selection == null) return
        // Toggle only proceeds when checked disagrees with whether selection holds myId. For
        // example, value 2, myId 2 and checked false animates to checked.
        if (selection!!.value() != myId && !checked) return
        //IF THIS IS SELECTED KEEP WITH IT
        if (selection!!.value() == myId && checked) return

        onRun = true
        //ADJUSTIS SHADOW POSITION OF THE CIRCLE
        var f = circle.targetRect()
        // The target is chosen before checked flips: a checked view heads to the off rectangle, an
        // unchecked one to the on rectangle.
        f.set(if(checked) circleOffRect else circleOnRect)
        circle.setMoving(true)
        //END
        checked = !checked
        // Turning off removes the highlight at once, while turning on highlights only in the
        // animate callback.
        if (!checked) circle.setHighlighted(false)
        this.invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only a width change triggers a rebuild; a height change alone keeps the old drawables.
        if (cachedWidth != width){
            cachedWidth = width
            cachedHeight = height
            val temp = if (text[1]=="") arrayOf(text[0]) else text
            textDraw = LabelDrawable(
                    context,temp,
                    cachedHeight*textSize,
                    textColor,
                    textMrgLeft.toFloat(),
                    cachedHeight*0.5f,
                    false
            )
            if (drawDivider)  divider = BarDrawable(
                    context, RectF(0f,0f,cachedWidth.toFloat(),1f),
                    R.color.divider
            )
            // The track spans 0.7 of the height and sits textMrgLeft from the right, with its
            // corner radius at 0.2 of the height. Example: width 500, height 100, margin 20 gives
            // left 410, top 30, right 480, bottom 70, radius 20.
            circleBack = BarDrawable(
                    context, RectF(
                    cachedWidth - textMrgLeft - cachedHeight*0.7f,
                    cachedHeight*0.3f,
                    cachedWidth - textMrgLeft.toFloat(),
                    cachedHeight*0.7f
            ),circleBackColor, cachedHeight*0.2f)
            //CALCULATE CIRLES RECTS
            val radius = circleBack.rect().height()*0.33f
            // Continuing that example: the track height is 40, so the radius is 13.2. The centre
            // is 445 and 0.22 of the 70 width is 15.4, which puts onX at 460.4 and offX at 429.6.
            val onX = circleBack.rect().centerX() + circleBack.rect().width()*0.22f
            val offX = circleBack.rect().centerX() - circleBack.rect().width()*0.22f
            circleOnRect = RectF(onX-radius, cachedHeight*0.5f-radius, onX+radius, cachedHeight*0.5f+radius)
            circleOffRect = RectF(offX-radius, cachedHeight*0.5f-radius, offX+radius, cachedHeight*0.5f+radius)
            //CIRCLE INIT
            var circleRectFrom = RectF()
            circleRectFrom.set(circleOnRect)
            var circleRectTo = RectF()
            circleRectTo.set(circleOffRect)
            // The circle starts on the rectangle matching checked, with the matching gradient.
            // circleRectFrom, a copy of the on rectangle, is also passed as the second rectangle.
            var initialRect: RectF = if (checked) circleRectFrom else circleRectTo
            var gradient = if (checked) onColors else offColors
            circle = CheckCircle(this,initialRect,circleRectFrom, gradient,
                    shadowPath, floatArrayOf(0.5f,0.5845f, 0.5211f, 0.5211f))
            circle.setHighlighted(checked)
            // The click area starts half a track width left of the track and runs to the right
            // edge at full height; in the example its left edge is 410 - 35 = 375.
            val clickBoxL = circleBack.rect().left - circleBack.rect().width()*0.5f
            clickArea = RectF(clickBoxL, 0f, cachedWidth.toFloat(), cachedHeight.toFloat())
            laidOut = true
        }
        if (cachedWidth != 0){
            if (drawDivider) divider.drawFlat(canvas)
            textDraw.draw(canvas)

            circleBack.drawRounded(canvas)
            // The callback sets colours and highlight from the current checked value and clears
            // onRun.
            circle.animate(this, {
                if (checked) {
                    circle.setColors(onColors)
                    if (checked) circle.setHighlighted(true)
                }
                else  circle.setColors(offColors)
                onRun = false
            })
            circle.draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (laidOut && e != null){
            when (e.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN ->{
                    // A press counts only if it starts inside clickArea while the circle is not
                    // moving; the tap fires on release only if the finger is still inside.
                    if (!circle.isMoving())
                        if (clickArea.contains(e.x, e.y))  pressed = true
                }
                MotionEvent.ACTION_UP -> {
                    if (pressed){
                        if (clickArea.contains(e.x, e.y)){
                            tapListener?.onTap()
                        }
                        pressed = false
                    }
                }
                MotionEvent.ACTION_CANCEL -> pressed = false
            }
        }
        // Every event is consumed, even before layout, so the view keeps receiving the rest of the
        // gesture.
        return true
    }

}
