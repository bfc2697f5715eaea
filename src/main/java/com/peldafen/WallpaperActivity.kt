/*
 * Shows a swipeable set of wallpaper drawables and hands the one on screen to another app through
 * a "Set as" chooser. The launching intent's "flash_mode" extra picks the first list: the day-only
 * array or the interleaved day/night array. From API 23 on, torch changes swap the list at
 * runtime. flashMode and selectedItemPosition together index the shown image, so every adapter
 * swap resets the position to keep it within the new array's bounds. The wallpaper button asks for
 * storage permission, rotates the chosen bitmap, stores it in MediaStore and opens the chooser.
 */
package com.peldafen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraManager.TorchCallback
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.ArrayList

/**
 * Rotates about the origin with bilinear filtering on, so for 90 or 270 degrees width and height
 * trade places: a 1080x1920 bitmap comes back as 1920x1080.
 */
fun Bitmap.rotate(degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}


class WallpaperActivity : AppCompatActivity() {


    /**
     * Assigned by findViewById in onCreate before it is set as the action bar.
     */
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null


    /**
     * True selects imagesDay and false selects imagesNight, both here and in setWallpaper.
     */
    private var flashMode: Boolean = false

    /**
     * Index into whichever array flashMode currently selects.
     */
    private var selectedItemPosition = 0

    private var mCameraManager: CameraManager? = null

    private var mCameraId: String? = null

    private var torchCallback: TorchCallback? = null

    var bitImages: ArrayList<Bitmap> = ArrayList()

    internal lateinit var myCustomPagerAdapter: MyCustomPagerAdapter

    internal var imagesDay: IntArray = intArrayOf(
            R.drawable.image_1day,
            R.drawable.image_2day,
            R.drawable.image_3day,
            R.drawable.image_4day,
            R.drawable.image_5day,
            R.drawable.image_6day,
            R.drawable.image_8day,
            R.drawable.image_9day,
            R.drawable.image_10day,
            R.drawable.image_11day,
            R.drawable.image_12day,
            R.drawable.image_13day,
            R.drawable.image_14day)
    internal var imagesNight: IntArray = intArrayOf(
            R.drawable.image_1day,
            R.drawable.image_1night,
            R.drawable.image_2day,
            R.drawable.image_2night,
            R.drawable.image_3day,
            R.drawable.image_3night,
            R.drawable.image_4day,
            R.drawable.image_4night,
            R.drawable.image_5day,
            R.drawable.image_5night,
            R.drawable.image_6day,
            R.drawable.image_6night,
            R.drawable.image_7day,
            R.drawable.image_7night,
            R.drawable.image_8day,
            R.drawable.image_8night,
            R.drawable.image_9day,
            R.drawable.image_9night,
            R.drawable.image_10day,
            R.drawable.image_10night,
            R.drawable.image_11day,
            R.drawable.image_11night,
            R.drawable.image_12day,
            R.drawable.image_12night,
            R.drawable.image_13day,
            R.drawable.image_13night,
            R.drawable.image_14day,
            R.drawable.image_14night)


    /**
     * Holds the banner that onCreate loads once.
     */
    lateinit var mAdView: AdView

    /**
     * Gates torch callbacks: the first one runs (-1 becomes 0), the second is skipped (0 becomes
     * 1), and every later one runs because the count only grows.
     */
    private var click = -1
    /**
     * The adapter and the page listener are set up last, after the torch callback is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)
        setContentView(R.layout.activity_wallpaper)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The completion listener is empty, so the ad request below does not wait for
        // initialization.
        MobileAds.initialize(this@WallpaperActivity, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
            }
        })
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        toolbar?.title = "Settings"
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

        flashMode = intent.getBooleanExtra("flash_mode", false)

        mCameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager


        // setWallpaper reads flashMode itself, so both branches do the same thing.
        findViewById<AppCompatButton>(R.id.mbtWallpaper).setOnClickListener(View.OnClickListener {
            if (flashMode) {
                setWallpaper()
            } else {
                setWallpaper()
            }
        })


        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(View.OnClickListener { onBackPressed() })


        // Torch callbacks need API 23; below that the list stays as the intent extra chose it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            torchCallback = object : TorchCallback() {
                override fun onTorchModeUnavailable(cameraId: String) {
                    super.onTorchModeUnavailable(cameraId)
                }

                override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                    // The torch state decides the list: on shows imagesDay (13 entries), off shows
                    // imagesNight (28 entries, each day image followed by its night one). A skipped
                    // callback keeps flashMode, so it still names the list shown.
                    if (click != 0) {
                        flashMode = enabled
                        bitImages.clear()
                        if (flashMode) {
                            myCustomPagerAdapter = MyCustomPagerAdapter(this@WallpaperActivity, imagesDay)
                        } else {
                            myCustomPagerAdapter = MyCustomPagerAdapter(this@WallpaperActivity, imagesNight)
                        }

                        findViewById<ViewPager>(R.id.vpWallpaper)?.adapter = myCustomPagerAdapter
                        // The new adapter starts at its first page without calling onPageSelected.
                        selectedItemPosition = 0
                        click++
                    } else {
                        click++

                    }
                }
            }
            // With a null handler, callbacks arrive on this thread's looper, so they run after
            // onCreate has built the adapter.
            mCameraManager?.registerTorchCallback(torchCallback!!, null)
        }
        if (flashMode) {
            myCustomPagerAdapter = MyCustomPagerAdapter(this@WallpaperActivity, imagesDay)
        } else {
            myCustomPagerAdapter = MyCustomPagerAdapter(this@WallpaperActivity, imagesNight)
        }

        // The listener ignores the bitmaps the adapter passes back.
        myCustomPagerAdapter.setBitMapPass(object : MyCustomPagerAdapter.BitMapPass {
            override fun passImageViewBitmap(bitmap: Bitmap, position: Int) {
            }

        })

        findViewById<ViewPager>(R.id.vpWallpaper)?.adapter = myCustomPagerAdapter



        // Keeps selectedItemPosition in step with swipes so setWallpaper picks the visible image.
        findViewById<ViewPager>(R.id.vpWallpaper).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }
                    override fun onPageSelected(position: Int) {

                        selectedItemPosition = position
                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops torch events from replacing adapters after the activity is gone.
        torchCallback?.let { mCameraManager?.unregisterTorchCallback(it) }
    }


    /**
     * The image is saved and the chooser opened inside the subscription; errors from the
     * permission stream are only printed.
     */
    private fun setWallpaper() {
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ bool ->

                    var currentBitmap: Bitmap? = null
                    if (flashMode) {
                        // The index relies on the reset done on each list swap: page 27 of
                        // imagesNight would be out of range for the 13 entries of imagesDay.
                        currentBitmap = (resources.getDrawable(imagesDay[selectedItemPosition]) as BitmapDrawable).bitmap
                    } else {
                        currentBitmap = (resources.getDrawable(imagesNight[selectedItemPosition]) as BitmapDrawable).bitmap
                    }
                    // insertImage returns the new entry's content URI as a string, which becomes
                    // the intent's data below.
                    val path = MediaStore.Images.Media.insertImage(contentResolver, currentBitmap!!.rotate(270f), "title", null)
                    val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.setDataAndType(Uri.parse(path), "image/jpeg")
                    intent.putExtra("mimeType", "image/jpeg")
                    // ACTION_ATTACH_DATA lets the user pick an app to apply the image with.
                    startActivity(Intent.createChooser(intent, "Set as:"))


                }) { t: Throwable ->
                    t.printStackTrace()
                }

    }


}
