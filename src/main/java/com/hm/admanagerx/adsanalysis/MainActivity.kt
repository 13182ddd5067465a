/*
 * Lists the entries of AdsManagerX.allAdsAnalysis: onCreate inflates activity_main, gives its
 * recycler view a vertical LinearLayoutManager, then hands the list to a k_2 that it sets as the
 * adapter.
 */
package com.hm.admanagerx.adsanalysis

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.admanagerx.adsanalysis.AdsAnalysisAdapter as k_2

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.R

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Runs after setContentView, since the layout must be inflated before its view can be
        // found.
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(this))

        adapter = k_2(AdsManagerX.allAdsAnalysis)
        recyclerView.setAdapter(adapter)
    }

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: k_2
}
