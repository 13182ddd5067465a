/*
 * Shows one text row per ad tracker in a RecyclerView, built in code with no layout file. The row
 * text is read from the tracker's counters at bind time, so it shows the counts as of that row's
 * last bind.
 */
package com.hm.admanagerx.adsanalysis

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The ad analysis screen's list: one row a placement with its ad event counts. */
class AdsAnalysisAdapter(private val trackers: List<AdAnalyticsTracker>) :
    RecyclerView.Adapter<AdsAnalysisAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        /**
         * setPadding takes raw pixels, so this padding does not scale with screen density.
         */
        setPadding(24, 16, 24, 16)
    })

    override fun getItemCount() = trackers.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val t = trackers[position]
        holder.text.text = "${t.adName}\nrequests ${t.requests}, loaded ${t.loaded}, load failed ${t.loadFailed}, " +
            "shown ${t.shown}, show failed ${t.showFailed}, impressions ${t.impressions}, clicks ${t.clicks}"
    }
}
