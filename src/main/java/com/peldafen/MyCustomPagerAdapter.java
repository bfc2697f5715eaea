/*
 * Supplies ViewPager pages from an array of drawable resource ids, one page per entry. Each page
 * inflates R.layout.item and shows the drawable at once. Glide then loads a center-cropped bitmap
 * of the same resource, which replaces it when ready. When that bitmap arrives and a BitMapPass
 * listener is set, the bitmap and its page position are passed on.
 */
package com.peldafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyCustomPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Drawable resource ids, held by reference. Its length is the page count, so an empty array
     * gives no pages.
     */
    int[] images;
    LayoutInflater layoutInflater;
    BitMapPass bitMapPass;

    public void setBitMapPass(BitMapPass bitMapPass) {
        this.bitMapPass = bitMapPass;
    }

    public MyCustomPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page root must be a ConstraintLayout. Otherwise the cast in destroyItem throws
        // ClassCastException.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added to the container below, so the page itself
        // can be returned as the key object.
        View itemView = layoutInflater.inflate(R.layout.item, container, false);
        final ImageView imageView = itemView.findViewById(R.id.ivItem);
        // Shown straight away so the page is not blank while Glide decodes the bitmap.
        imageView.setImageResource(images[position]);

        Glide.with(context).asBitmap()

                .load(images[position])
                .apply(new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // Checked when the bitmap arrives, not when the page is made. A listener
                        // set later still receives any loads that finish after it is set.
                        if (bitMapPass != null) {
                            bitMapPass.passImageViewBitmap(resource,position);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                });
        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
        // The view itself is the key, which is why isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ConstraintLayout) object);
    }


    interface BitMapPass {
        void passImageViewBitmap(Bitmap bitmap, int position);
    }

}
