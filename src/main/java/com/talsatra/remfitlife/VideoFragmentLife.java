package com.talsatra.remfitlife;

/**
 * Plays AppConstants.VideoIdForLife, as VideoFragmentTV plays the TV video.
 */
public class VideoFragmentLife extends VideoFragmentTV {

	@Override
	protected String getVideoId() {
		return AppConstants.VideoIdForLife;
	}
}
