// Stand-in for AndEngine GLES2's IResolutionPolicy: there is no render surface to measure.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
