/*
 * An Android home-screen widget that shows one image from a fixed list of 28 drawables, picked by
 * an "index" value stored through MainApp's user preferences. onUpdate draws the current image
 * into every widget instance and sets the left, right and image views to send broadcasts back to
 * this provider. onReceive handles those broadcasts. Left and right move the stored index by one
 * within the list bounds and push only the new image to all instances, while a tap on the image
 * opens MainActivity. Each image is scaled so its longer side is 500 pixels, and every index
 * except 12 and 13 is first passed to rotate(270f).
 */
package com.peldafen

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.RemoteViews

/**
 * Implementation of App Widget functionality.
 */
class MyWidget : AppWidgetProvider() {

    /**
     * Set on each onUpdate call; onReceive fetches its own manager with
     * AppWidgetManager.getInstance instead of reading this field.
     */
    private lateinit var appWidgetManager: AppWidgetManager
    /**
     * Entries come in day/night pairs, so the stored index runs from 0 to 27. For example, index
     * 12 is image_7day and 13 is image_7night, the only pair drawn without rotation.
     */
    internal var images = intArrayOf(R.drawable.image_1day, R.drawable.image_1night,
            R.drawable.image_2day, R.drawable.image_2night,
            R.drawable.image_3day, R.drawable.image_3night,
            R.drawable.image_4day, R.drawable.image_4night,
            R.drawable.image_5day, R.drawable.image_5night,
            R.drawable.image_6day, R.drawable.image_6night,
            R.drawable.image_7day, R.drawable.image_7night,
            R.drawable.image_8day, R.drawable.image_8night,
            R.drawable.image_9day, R.drawable.image_9night,
            R.drawable.image_10day, R.drawable.image_10night,
            R.drawable.image_11day, R.drawable.image_11night,
            R.drawable.image_12day, R.drawable.image_12night,
            R.drawable.image_13day, R.drawable.image_13night,
            R.drawable.image_14day, R.drawable.image_14night)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        this.appWidgetManager = appWidgetManager
        // Read once before the loop, so every instance shows the same image; a stored value
        // outside 0..27 makes images[index] throw.
        val index = MainApp.getUserPref().getInt("index")
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            val intent = Intent(context, StackWidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val widget = RemoteViews(context.packageName, R.layout.my_widget)
            val drawable = context.resources.getDrawable(images[index])
            // The cast requires a BitmapDrawable resource; any other drawable type throws
            // ClassCastException here.
            val bitmap = (drawable as BitmapDrawable).bitmap
            widget.setImageViewBitmap(R.id.ivImage, getResizedBitmap(if (index == 12 || index == 13) bitmap else bitmap.rotate(270f), 500))
            // All three PendingIntents use request code 0 but carry different actions, so the
            // system keeps them as separate intents rather than reusing one.
            widget.setOnClickPendingIntent(R.id.ivLeft, getPendingSelfIntent(context,CLICK_LEFT))
            widget.setOnClickPendingIntent(R.id.ivRight, getPendingSelfIntent(context,CLICK_RIGHT))
            widget.setOnClickPendingIntent(R.id.ivImage, getPendingSelfIntent(context,CLICK_WALLPAPER))
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            appWidgetManager.updateAppWidget(appWidgetId, widget)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }


    override fun onReceive(context: Context, intent: Intent) {

        // The base class turns standard widget broadcasts into onUpdate and the other callbacks;
        // the custom click actions fall through to the checks below.
        super.onReceive(context, intent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (intent.action == MyWidget.CLICK_LEFT) {
            val index = MainApp.getUserPref().getInt("index")
            // At index 0 a left click does nothing; from index 5 it moves to 4.
            if (index > 0){
                val newIndex = index -1
                val widget = RemoteViews(context.packageName, R.layout.my_widget)
                val thisAppWidget = ComponentName(context, MyWidget::class.java)
                val drawable = context.resources.getDrawable(images[newIndex])
                 val newBitmap = if (newIndex == 12 || newIndex == 13){
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    getResizedBitmap(bitmap,500)
                } else {
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    getResizedBitmap(bitmap.rotate(270f),500)
                }
                widget.setImageViewBitmap(R.id.ivImage, newBitmap)
                // A partial update changes the image of every instance of this widget and keeps
                // their click intents. The new index is saved only after the view is pushed.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisAppWidget), widget)
                MainApp.getUserPref().put("index",newIndex)
            }
        } else if (intent.action == MyWidget.CLICK_RIGHT) {
            val index = MainApp.getUserPref().getInt("index")
            // The upper bound is images.size - 1 = 27, so a right click at 27 does nothing; from
            // 11 it moves to 12, which is drawn unrotated.
            if (index < images.size-1){
                val newIndex = index +1
                val widget = RemoteViews(context.packageName, R.layout.my_widget)
                val thisAppWidget = ComponentName(context, MyWidget::class.java)
                val drawable = context.resources.getDrawable(images[newIndex])
                val newBitmap = if (newIndex == 12 || newIndex == 13){
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    getResizedBitmap(bitmap,500)
                } else {
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    getResizedBitmap(bitmap.rotate(270f),500)
                }
                widget.setImageViewBitmap(R.id.ivImage, newBitmap)
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisAppWidget), widget)
                MainApp.getUserPref().put("index",newIndex)
            }
        } else if (intent.action == MyWidget.CLICK_WALLPAPER) {
            val mainIntent = Intent(context, MainActivity::class.java)
            // The context here comes from a broadcast receiver rather than an activity, and
            // starting an activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mainIntent)
        }
    }

    /**
     * javaClass is the runtime class, so the broadcast targets whichever provider class built the
     * intent, and onReceive tells the buttons apart by action.
     */
    protected fun getPendingSelfIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, javaClass)
        intent.action = action
        return PendingIntent.getBroadcast(context, 0, intent, 0)
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, scaling up or down. For 1000x400
     * the ratio is 2.5, giving 500x200; for 400x1000 it is 0.4, giving 200x500; a square image
     * takes the else branch and becomes 500x500.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    companion object {

         val TOAST_ACTION = "com.example.android.stackwidget.TOAST_ACTION"

         /**
          * onReceive compares intent.action against these strings to choose the branch.
          */
         val CLICK_LEFT = "com.example.android.stackwidget.CLICK_LEFT"
         val CLICK_RIGHT = "com.example.android.stackwidget.CLICK_RIGHT"
         val EXTRA_ITEM = "com.example.android.stackwidget.EXTRA_ITEM"
         /**
          * Private, so only this class builds and matches this action; its branch in onReceive
          * opens MainActivity.
          */
         private val CLICK_WALLPAPER = "CLICK_WALLPAPER"
    }
}
