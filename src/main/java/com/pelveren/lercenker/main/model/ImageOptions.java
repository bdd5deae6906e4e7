package com.pelveren.lercenker.main.model;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link ImageRequestManager} keeps.
 */
public class ImageOptions extends RequestOptions {
}
