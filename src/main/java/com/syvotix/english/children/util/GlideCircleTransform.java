package com.syvotix.english.children.util;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops a picture to a circle (head pictures).
 */
public class GlideCircleTransform extends CircleCrop {
}
