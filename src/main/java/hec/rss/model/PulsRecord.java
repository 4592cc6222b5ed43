/*
 * Holds one storage, outflow and elevation triple in public fields that default to negative
 * infinity, and can be serialized or cloned.
 */
package hec.rss.model;

import java.io.Serializable;

public class PulsRecord implements Serializable, Cloneable {
    public double stor = Double.NEGATIVE_INFINITY;
    public double outflow = Double.NEGATIVE_INFINITY;
    public double elev = Double.NEGATIVE_INFINITY;
	
	public PulsRecord() {
		this(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	public PulsRecord(double stor, double outflow, double elev){
		this.stor = stor;
		this.outflow = outflow;
		this.elev = elev;
	}

    /**
     * Object.clone copies the three double fields by value, so later changes to the copy leave
     * this record unchanged.
     */
    @Override
    public synchronized Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
