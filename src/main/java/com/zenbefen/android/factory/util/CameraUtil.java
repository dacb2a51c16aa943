/*
 * Picks a camera preview size for a view of given width and height. It prefers sizes whose aspect
 * ratio is close to the view's and whose height is nearest the view height. IMAGE_SELECT_COUNT is
 * the image-picker limit used elsewhere.
 */
package com.zenbefen.android.factory.util;

import android.hardware.Camera;
import android.hardware.Camera.Size;

import java.util.Iterator;
import java.util.List;

public class CameraUtil {
	public static final int IMAGE_SELECT_COUNT = 15;
	public static Size getCameraPreviewSize(Camera.Parameters parameters, int viewWidth,
			int viewHeight) {
		// Video sizes are searched when the camera reports them; otherwise the preview sizes are
		// searched. Either way, a result must also appear in the preview list.
		List<Size> videoSizes = parameters.getSupportedVideoSizes();
		List<Size> previewSizes = parameters.getSupportedPreviewSizes();
		double targetRatio = (double) viewWidth / viewHeight;
		double minDiff = Double.MAX_VALUE;
		List<Size> candidateSizes;
		Size chosenSize = null;
		if (videoSizes != null) {
			candidateSizes = videoSizes;
		} else {
			candidateSizes = previewSizes;
		}
		Iterator<Size> iterator = candidateSizes.iterator();
		while (iterator.hasNext()) {
			Size localSize = iterator.next();
			// For example, with a 1280×720 view (ratio 1.778), a 1920×1080 size passes the ratio
			// test with height difference 360, but 1280×720 wins with difference 0. Because the
			// comparison is strict, an equal difference keeps the earlier size.
			if ((Math.abs((double) localSize.width / localSize.height - targetRatio) <= 0.1d)
					&& (Math.abs(localSize.height - viewHeight) < minDiff)
					&& (previewSizes.contains(localSize))) {
				minDiff = Math.abs(localSize.height - viewHeight);
				chosenSize = localSize;
			}
		}
		// If no size matched the ratio within 0.1, a second pass ignores the ratio and takes the
		// nearest height alone. Null is returned only if no candidate is in the preview list.
		if (chosenSize == null) {
			minDiff = Double.MAX_VALUE;
			iterator = candidateSizes.iterator();
			while (iterator.hasNext()) {
				Size localSize = iterator.next();
				if ((Math.abs(localSize.height - viewHeight) < minDiff)
						&& (previewSizes.contains(localSize))) {
					minDiff = Math.abs(localSize.height - viewHeight);
					chosenSize = localSize;
				}
			}
		}
		// A text listing of the supported sizes, the view and the chosen size is built here. The
		// method still returns only the chosen Size.
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("Supported Video Sizes:\n");
		if (videoSizes != null) {
			iterator = videoSizes.iterator();
			while (iterator.hasNext()) {
				Size localSize = iterator.next();
				localStringBuilder.append(localSize.width + " x " + localSize.height + ",  w/h="
						+ ((localSize.width / (float) localSize.height)) + "\n");
			}
		} else {
			localStringBuilder.append("null").append("\n");
		}
		localStringBuilder.append("Supported Preview Sizes:\n");
		if (previewSizes != null) {
			iterator = previewSizes.iterator();
			while (iterator.hasNext()) {
				Size localSize = iterator.next();
				localStringBuilder.append(localSize.width + " x " + localSize.height + ",  w/h="
						+ ((localSize.width / (float) localSize.height)) + "\n");
			}
		} else {
			localStringBuilder.append("null").append("\n");
		}
		localStringBuilder.append("View is: " + viewWidth + " x " + viewHeight + ",  w/h="
				+ (viewWidth / (float) viewHeight) + "\n");
		if (chosenSize != null) {
			localStringBuilder.append("Chosen Video Size is: " + chosenSize.width + " x "
					+ chosenSize.height + ",  w/h=" + (chosenSize.width / (float) chosenSize.height));
		} else {
			localStringBuilder.append("Chosen Video Size is: null");
		}
		return chosenSize;
	}
}
