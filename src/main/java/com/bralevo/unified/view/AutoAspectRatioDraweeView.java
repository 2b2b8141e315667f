/*
 * Replaces the plain URI load with a controller whose listener sets the view's aspect ratio to the
 * final image's width over height. The current controller is passed as the old one, so the builder
 * can reuse it. With a fixed height, the width then follows the image.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Drawee view that takes the aspect ratio of the image it loads, so with a fixed height its width
 * follows the image.
 */
public class AutoAspectRatioDraweeView extends SimpleDraweeView {

    public AutoAspectRatioDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Missing info or a zero height would give no usable ratio, so the
                        // previous ratio is kept. For example, an 800×200 image gives 4.0, so at
                        // 50 px height the view is 200 px wide.
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }
}
