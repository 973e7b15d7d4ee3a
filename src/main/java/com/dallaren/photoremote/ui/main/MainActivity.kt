/*
 * On first creation it adds MainFragment as the whole content; after a recreation the fragment
 * manager restores it, so it is not added twice. It then requests camera and microphone together
 * if either is missing, and calls requestAgent on every creation whether or not they are granted.
 */
package com.dallaren.photoremote.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dallaren.photoremote.services.ConsumerFactory

/**
 * The start: shows the settings screen, asks for the camera and microphone, and connects to the
 * watch.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MainFragment(), MainFragment.TAG)
                .commitNow()
        }
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (permissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        ConsumerFactory.getInstance(applicationContext).requestAgent()
    }
}
