/*
 * Draws a rounded button with a centred single-line label and a ripple overlay, and reports clicks
 * and ripple completion through ButtonListener. The background, label, click area and ripple are
 * rebuilt in onDraw when the width changes, so startRipple, isRippling and touch handling rely on
 * a prior draw. A click is reported on release inside the view after a press that began while no
 * ripple was running. The ripple is never started by touch here; a caller must invoke startRipple.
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
import drawing.BarDrawable
import drawing.LabelDrawable
import drawing.RippleEffect

class SimpleTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    //OBJECTS
    private lateinit var mainBack: BarDrawable
    private var label: LabelDrawable? = null

    interface ButtonListener{
        fun onClick()
        fun onRippleEnd()
    }
    private var listener: ButtonListener? = null

    //EFFECTS
    private lateinit var ripple: RippleEffect
    /**
     * Derived from height times radius, and used both as the background corner radius and in
     * building the ripple.
     */
    private var rippleRadius: Float = 0f

    //DEFAULTS
    private lateinit var clickArea: RectF
    private var pressed: Boolean = false

    //CONTROL FIELDS
    private var laidOut = false
    private var cachedWidth: Int = 0
    private var cachedHeight: Int = 0

    //ATTRIBUTE BASED
    var backColor = R.color.dialogsPassiveButton
    var textColor = R.color.dialogsPassiveButtonText
    var text: String = ""
    var textSize: Float = 0.34f
    /**
     * Corner radius as a fraction of height: 0.5 at a height of 80 px gives 40, which makes the
     * ends fully round.
     */
    var radius = 0f

    init {
        if (attrs != null){
            val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTextButton)
            text = a.getString(R.styleable.SimpleTextButton_text) ?: text
            backColor = a.getResourceId(R.styleable.SimpleTextButton_backColor, backColor)
            textColor = a.getResourceId(R.styleable.SimpleTextButton_textColor, textColor)
            radius = a.getFloat(R.styleable.SimpleTextButton_radius,0f)
            textSize = a.getFloat(R.styleable.SimpleTextButton_textSize,0.34f)
            a.recycle()
        }
    }

    fun setButtonListener(listener: ButtonListener?) {
        this.listener = listener
    }

    /**
     * Centres the ripple on the view and starts it, so clickArea and ripple must already exist
     * from onDraw.
     */
    fun startRipple(){
        ripple.setCenter(clickArea.centerX(), clickArea.centerY())
        ripple.setRunning(true)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cachedWidth != this.width){
            cachedWidth = this.width
            cachedHeight = this.height
            val r = RectF(0f,0f, cachedWidth.toFloat(), cachedHeight.toFloat())
            rippleRadius = r.height()*radius
            mainBack = BarDrawable(context, r, backColor, rippleRadius)
            clickArea = RectF(0f,0f, cachedWidth.toFloat(), cachedHeight.toFloat())
            // The label is centred at half the width and half the height, and its size is textSize
            // times the height.
            label = LabelDrawable(
                context,
                arrayOf(text), cachedHeight*textSize,
                textColor,
                cachedWidth*0.5f,
                cachedHeight*0.5f
            )
            ripple = RippleEffect(context,
                mainBack.rect(),
                R.color.rippleNeutral,
                rippleRadius,
                rippleRadius)
            laidOut = true
        }
        if (cachedWidth != 0){
            mainBack.drawRounded(canvas)
            label?.draw(canvas)
            // The callback passed to ripple.draw forwards to onRippleEnd when the ripple invokes
            // it.
            ripple.draw(canvas, this, {listener?.onRippleEnd()})
        }
    }

     /**
      * Reads ripple, so it is valid only after the first onDraw.
      */
     val isRippling get() = ripple.isRunning()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (laidOut && e != null){
            when (e.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN ->{
                    // A touch that lands while a ripple runs sets no press, so its release does
                    // not click.
                    if (!ripple.isRunning())
                        if (clickArea.contains(e.x, e.y))  pressed = true
                }
                MotionEvent.ACTION_UP -> {
                    if (pressed){
                        if (clickArea.contains(e.x, e.y)){
                            listener?.onClick()
                        }
                        pressed = false
                    }
                }
                MotionEvent.ACTION_CANCEL -> pressed = false
            }
        }
        // Every event is consumed, even before layout, so the view keeps receiving the gesture.
        return true
    }

    /**
     * Rebuilds the label only when the text changes. Before the first draw cachedHeight is 0, so
     * the label gets size 0, but onDraw rebuilds it from text once the width is known.
     */
    fun setButtonText(txt: String) {
        if (text != txt){
            text = txt
            label = null
            label = LabelDrawable(context,
                    arrayOf(text),
                    cachedHeight*textSize,
                    textColor,
                    cachedWidth*0.5f,
                    cachedHeight*0.5f
            )
            invalidate()
        }
    }
}
