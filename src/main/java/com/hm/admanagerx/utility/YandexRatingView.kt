package com.hm.admanagerx.utility

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import com.yandex.mobile.ads.nativeads.Rating

/**
 * A class that represents a view to set a **Rating** widget.
 * @param context The context the view runs in.
 * @param attrs The collection of attributes, as either assigned to the tag from XML, or those specified in styled XML values.
 */
class YandexRatingView(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs), Rating
