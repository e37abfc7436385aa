/*
 * Keeps the last four samples with their offsets and estimates the average rate of change between
 * neighbouring pairs; addSample feeds it and estimate reads it.
 */
package com.evsavio.kidsgames;

public class SampleTracker
{
	private float[] samples;
	private float[] offsets;
	
	public SampleTracker()
	{
		this.samples = new float[4];
		this.offsets = new float[4];
		
		// -1 marks an empty slot, and estimate skips any pair whose older offset is still
		// negative.
		this.samples[0] = this.samples[1] = this.samples[2] = this.samples[3] = -1.0f;
		this.offsets[0] = this.offsets[1] = this.offsets[2] = this.offsets[3] = -1.0f;
	}

	private void shiftIn(float[] arr, float obj)
	{
		// The newest value goes to index 0, and the oldest, at the end, is dropped.
		for(int i = arr.length - 1; i > 0; i--)
			arr[i] = arr[i - 1];
		
		arr[0] = obj;
	}
	
	public float estimate()
	{
		// calculate the three deltas between sample points
		
		float[] rates = new float[3];
		
		for(int i = 0; i < 3; i++)
		{
			if(this.offsets[i + 1] < 0.0f) {
				rates[i] = 0.0f;
			} else {
				float delta = this.offsets[i] - this.offsets[i + 1];
				
				if(delta == 0.0f) delta = 1.0f;
				
				// Example: sample 10 at offset 0, then 20 at offset 2, gives (20-10)/(2-0) = 5. A
				// zero offset gap counts as 1.
				rates[i] = (this.samples[i] - this.samples[i + 1]) / delta;
			}
		}
		
		// average them, omitting zeros from the average
		
		float sum = 0.0f;
		int denom = 0;
		
		for(int i = 0; i < 3; i++)
		{
			// A rate of exactly zero is left out of the average, just like an empty slot.
			if(rates[i] != 0.0f) {
				denom++;
				sum += rates[i];
			}
		}
		
		return sum / denom;
	}
	
	public void addSample(float sample, float offset)
	{
		shiftIn(this.samples, sample);
		shiftIn(this.offsets, offset);
	}
}
