package com.ixtanor.funnypets.scaleandcrop;

/**
 * Callbacks of ScaleAndCropTask. They are called on the UI thread.
 */
public interface ScaleAndCropTaskInterface
{
	void scaleAndCropFinished(Boolean result);

	void scaleAndCropError(String message);

	void scaleAndCropProgress(Integer progress);
}
