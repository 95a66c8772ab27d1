// Stand-in for android-gif-drawable's GifError (the native decoder's error codes), which no
// registry serves with its native part; only what GifImageView calls.
package pl.droidsonroids.gif;

/**
 * The decoder's state as GifImageView reports it: the stand-in's handle either decodes its input
 * when it opens (NO_ERROR) or refuses to open with an IOException.
 */
public enum GifError {
	NO_ERROR(0, "No error"),
	UNKNOWN(-1, "Unknown error");

	public final int errorCode;
	public final String description;

	GifError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	static GifError fromCode(int code) {
		for (GifError err : values()) {
			if (err.errorCode == code) {
				return err;
			}
		}
		return UNKNOWN;
	}
}
