/*
 * Holds a 3x3 float matrix as nine values, with index 2 and 5 used as the translation.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.utils;

public class Matrix3 {
	public float[] values = new float[9];
	
	public Matrix3(float[] values) {
		this();
		setValues(values);
	}

	public Matrix3() {
	}
	
	public Matrix3 copy() {
		return new Matrix3(getValues());
	} 
	
	public float[] getValues() {
		float[] dst = new float[9];
		System.arraycopy(values, 0, dst, 0, 9);
		return dst;
	}
	
	/**
	 * Inverts only scale and translation, e.g. a = 2, tx = 10 gives 0.5 and -5; other entries
	 * become 0 or 1, and a zero scale yields infinite values.
	 */
	public Matrix3 inverseMatrix() {
		float[] e = copy().getValues();
		float a = e[0], d = e[4], 
		sx = values[2], sy = values[5];
		float inv_a, inv_d, inv_tx, inv_ty;
		inv_a = 1/a;		inv_d = 1/d;
		inv_tx = -1 * (sx / a);		inv_ty = -1 * (sy / d);
		e[0] = inv_a; 		e[1] = 0;			e[2] = inv_tx;
		e[3] = 0;			e[4] = inv_d;		e[5] = inv_ty;
		e[6] = 0;			e[7] = 0;			e[8] = 1;
		
		return new Matrix3(e);
	}

	/**
	 * Copies m.length entries, so more than nine throws and fewer leaves the rest unchanged.
	 */
	public void setValues(float[] m) {
		for (int i=0, len = m.length; i<len; ++i)
			values[i] = m[i];
	}
}
