package ch.caldevik.echo112.eid.brirerel

import ch.caldevik.echo112.R
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.ortiz.touchview.TouchImageView
import pager.PagerItemAdapter
import pager.PagerViewHolder

/**
 * One pager page per image path. It blocks pager swipes while the image is being zoomed or panned.
 */
class ZoomableImageAdapter(private val imagePath: String, private val callbacks: ViewerCallbacks) : PagerItemAdapter() {
    private var bitmap: Bitmap? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: PagerViewHolder) {
        val view = (holder.findView(R.id.image) as TouchImageView).apply {
            resetZoom()
        }
        // Paging is blocked for the length of a pinch and released when it ends.
        val scaleGestureDetector = ScaleGestureDetector(holder.getContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                callbacks.setPagingBlocked(true)
                return super.onScaleBegin(detector)
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                super.onScaleEnd(detector)
                callbacks.setPagingBlocked(false)
            }
        })
        view.setOnTouchListener(object : View.OnTouchListener {
            private var lastX = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Two or more fingers always block paging, even before the bitmap is loaded.
                callbacks.setPagingBlocked(event.pointerCount > 1)
                if (null == bitmap) {
                    return false
                }
                scaleGestureDetector.onTouchEvent(event)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.x
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val matrix = view.imageMatrix
                        // Maps the bitmap's top-left (0,0) and top-right (width,0) into view
                        // coordinates. For example, 1000 px scaled 2x and shifted -300 gives a
                        // left edge of -300 and a right edge of 1700, so a 1080 px view can pan
                        // either way.
                        val values = FloatArray(4).also {
                            it[0] = 0f
                            it[1] = 0f
                            it[2] = bitmap!!.width.toFloat()
                            it[3] = 0f
                        }
                        matrix.mapPoints(values)
                        // A positive value means the finger moved left, revealing more of the
                        // image's right side.
                        val distanceX = lastX - event.x
                        if (distanceX >= 0
                            && values[2].toInt() > view.width
                        ) {
                            // image reaches past the right edge of the view,
                            // block paging so the image can pan
                            callbacks.setPagingBlocked(true)
                        } else if (distanceX <= 0
                            && values[0].toInt() < 0
                        ) {
                            // image reaches past the left edge of the view,
                            // block paging so the image can pan
                            callbacks.setPagingBlocked(true)
                        } else {
                            // no more space to pan, let the pager take the swipe, unless two
                            // fingers are pinching
                            callbacks.setPagingBlocked(event.pointerCount > 1)
                        }
                        lastX = event.x
                    }
                }
                // Returning false leaves zoom, pan and click handling to the view itself.
                return false
            }
        })
        view.setOnClickListener {
            callbacks.toggleUi()
        }
        // Decoded after the listeners are attached. Touches are ignored until this is set, and
        // stay ignored on an empty page when the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(imagePath)
        view.setImageBitmap(bitmap)
    }

    override fun getLayout(): Int {
        return R.layout.swipe_page_with_zoom
    }

    interface ViewerCallbacks {
        /**
         * true blocks paging, false allows it.
         */
        fun setPagingBlocked(blocked: Boolean)
        fun toggleUi()
    }

}
