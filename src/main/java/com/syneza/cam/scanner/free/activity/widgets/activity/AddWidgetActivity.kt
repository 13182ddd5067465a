/*
 * Shows the app's home-screen widgets in a swipeable ViewPager2 with a row of tabs as a position
 * indicator. onCreate inflates the layout, checks every required child view and wraps the views in
 * AppBindings. It then starts the pager at a large index that is a multiple of the widget count,
 * builds one tab per widget and wires page callbacks and click listeners. A main-thread Handler
 * posts autoScrollRunnable 2000 ms after each onResume, and onPause and onDestroy remove it and
 * cancel any animator.
 */
package com.syneza.cam.scanner.free.activity.widgets.activity

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.splashiap.SlidePagerAdapter
import dispatch.RunnableTask
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import watermark.ui.AppBindings
import app.util6.AppUtils
import android.content.SharedPreferences
import app.gallery2.TouchConsumer
import com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget2x2
import com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2
import com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget2x2
import grid.BaseEffect
import org.koin.android.ext.android.get
import app.widgets.listeners.AddWidgetClickListener
import app.widgets.listeners.AddWidgetPageCallback
import app.util8.ViewUtils
import transformers.OffsetPageTransformer
import androidx.viewbinding.ViewBindings

class AddWidgetActivity : LocalizationActivity(), BaseEffect {

    lateinit var binding: AppBindings
    lateinit var adapter: SlidePagerAdapter

    /**
     * Tied to the main looper, so autoScrollRunnable runs on the UI thread where it can touch the
     * pager.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Kept as one instance because removeCallbacks matches by identity, so onPause, onResume and
     * onDestroy must all refer to this same object.
     */
    val autoScrollRunnable = RunnableTask(this, 12)

    /**
     * All three entries share the title, subtitle and image and differ only in widget class. The
     * list size sets the number of tabs and the pager's start index.
     */
    val widgets by lazy {
        listOf(
            WidgetsSupportItem(
                R.string.one_easy_access,
                R.string.scan_easily_from_your_home_screen,
                R.drawable.image_1,
                ScanDocumentWidget2x2::class.java
            ),
            WidgetsSupportItem(
                R.string.one_easy_access,
                R.string.scan_easily_from_your_home_screen,
                R.drawable.image_1,
                ExtractTextWidget2x2::class.java
            ),
            WidgetsSupportItem(
                R.string.one_easy_access,
                R.string.scan_easily_from_your_home_screen,
                R.drawable.image_1,
                ImageToPdfWidget2x2::class.java
            )
        )
    }

    /**
     * Nullable and only cancelled here, in onPause and onDestroy, when a value has been set.
     */
    var animator: ValueAnimator? = null

    /**
     * The lambda runs on first access to value and returns the Koin-provided
     * SharedPreferences.Editor. SYNCHRONIZED makes concurrent first reads share one result.
     */
    val widgetCatalogLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        groupWidgetsByCategories(this)
    }

    /**
     * Held in a field so onDestroy can unregister this exact instance.
     */
    private val pageChangeCallback = AddWidgetPageCallback(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent and never attached, so the root becomes the content view
        // unchanged. It must be a ScrollView because of the cast below.
        val view = layoutInflater.inflate(2131558429, null, false)
        // Every required child view must exist; the id being looked up is reported when one is missing
        var missingId = 2131362255
        // The run block returns null at the first child that is absent. missingId is then left at
        // that view's id.
        val inflated = run {
            if (ViewBindings.findChildViewById(view, 2131362255) as ConstraintLayout? == null) return@run null
            missingId = 2131362434
            val tabLayout = ViewBindings.findChildViewById(view, 2131362434) as TabLayout? ?: return@run null
            missingId = 2131362730
            val imageView = ViewBindings.findChildViewById(view, 2131362730) as AppCompatImageView? ?: return@run null
            missingId = 2131363099
            if (ViewBindings.findChildViewById(view, 2131363099) as LinearLayout? == null) return@run null
            missingId = 2131363100
            if (ViewBindings.findChildViewById(view, 2131363100) as LinearLayout? == null) return@run null
            missingId = 2131363101
            if (ViewBindings.findChildViewById(view, 2131363101) as LinearLayout? == null) return@run null
            missingId = 2131364259
            if (ViewBindings.findChildViewById(view, 2131364259) as TextView? == null) return@run null
            missingId = 2131364427
            val textView = ViewBindings.findChildViewById(view, 2131364427) as TextView? ?: return@run null
            missingId = 2131364435
            if (ViewBindings.findChildViewById(view, 2131364435) as TextView? == null) return@run null
            missingId = 2131364458
            if (ViewBindings.findChildViewById(view, 2131364458) as TextView? == null) return@run null
            missingId = 2131364459
            if (ViewBindings.findChildViewById(view, 2131364459) as TextView? == null) return@run null
            missingId = 2131364584
            val pager = ViewBindings.findChildViewById(view, 2131364584) as ViewPager2? ?: return@run null
            // Only the root, tab layout, image view, one text view and the pager go into
            // AppBindings. The other lookups only prove those views exist.
            AppBindings(view as ScrollView, tabLayout, imageView, textView, pager, 12)
        }
        // The thrown message names the resource of the first missing view rather than a raw
        // number.
        binding = inflated
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(binding.primary as ScrollView)

        ViewUtils.makeStatusBarTransparent(window)


        AppUtils.setLightStatusBars(this, false, binding.primary as ScrollView)

        adapter = SlidePagerAdapter(widgets)
        (binding.quinary as ViewPager2).adapter = adapter

        // Converts 16 dp to pixels, truncated by toInt. At density 2.625 this is 42 px, and at
        // density 2.0 it is 32 px.
        val offset = (16 * resources.displayMetrics.density).toInt()
        (binding.quinary as ViewPager2).setPageTransformer(OffsetPageTransformer(offset))

        // 1073741823 is Int.MAX_VALUE / 2. Subtracting the remainder rounds down to a multiple of
        // widgets.size. With 3 widgets the remainder is 0, so the start stays 1073741823 and that
        // index modulo 3 is 0. The jump is not animated.
        val centerStart = 1073741823 - (1073741823 % widgets.size)
        (binding.quinary as ViewPager2).setCurrentItem(centerStart, false)

        (binding.tertiary as TabLayout).removeAllTabs()

        // Adds one tab per widget, so three tabs here, after the earlier removeAllTabs clears any
        // existing ones.
        for (i in widgets.indices) {
            (binding.tertiary as TabLayout).addTab((binding.tertiary as TabLayout).newTab())
        }


        // The first child of the TabLayout holds the tab views. Disabling it and each tab stops
        // the user from selecting tabs by tapping or focus, so the row only shows position.
        val tabStrip = (binding.tertiary as TabLayout).getChildAt(0)
        if (tabStrip is ViewGroup) {
            tabStrip.isEnabled = false
            tabStrip.isClickable = false

            for (i in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(i)
                tabView.isEnabled = false
                tabView.isClickable = false
                tabView.isFocusable = false

                tabView.setOnTouchListener(TouchConsumer(2))
            }
        }

        (binding.quinary as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)

        (binding.secondary as TextView).setOnClickListener (AddWidgetClickListener(this, 0))

        (binding.quaternary as AppCompatImageView).setOnClickListener(AddWidgetClickListener(this, 1))


        (binding.quinary as ViewPager2).registerOnPageChangeCallback (AddWidgetPageCallback(this,1))
    }

    /**
     * Stops the pending auto-scroll and the animator before the activity goes away, so neither
     * fires against a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(autoScrollRunnable)
        animator?.cancel()
        try {
            (binding.quinary as ViewPager2).unregisterOnPageChangeCallback (pageChangeCallback)
        } catch (e: Exception) {
            // Ignored: the binding may never have been initialized
        }
    }

    /**
     * Pausing stops both the queued scroll and any running animation, so the pager does not move
     * while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(autoScrollRunnable)
        animator?.cancel()
    }

    /**
     * Removing first means repeated resumes never leave two copies queued, and the first scroll
     * comes 2000 ms after becoming visible.
     */
    override fun onResume() {
        super.onResume()
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, 2000)
    }

    /**
     * Back always finishes this screen.
     */
    override fun handleBackPress() {
        finish()
    }

    companion object {
        const val initialIndex = 0
    }
}

/** The app's preferences editor (Koin's single one, as the other screens' lazy providers give it). */
fun groupWidgetsByCategories(activity: AddWidgetActivity): SharedPreferences.Editor = activity.get()
