/*
 * Coefficient routing: each entry of f over a step range is a weighted sum of e at that step and
 * earlier steps, using the coefficient array, with indices before zero clamped to zero.
 * setCoefArray replaces negative-infinity entries with zero and, by default, scales the
 * coefficients so they sum to 1. Straddle, lag and factor are stored and returned but not read by
 * any of the computations here. computeRouting sums over a whole step range and can trigger a
 * system hotstart save at chosen steps. The class also covers cloning with a copied coefficient
 * array, reflective field access and report output.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import hec.util.XMLUtilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/** Coefficient Routing method.

 */
public class CoefRouting extends Routing {
  int _straddle = 1;
  int _lag = 0;
  double _factor = Double.NEGATIVE_INFINITY; // doesn't affect routing method
  /**
   * The default single entry has length 1, so hasDefaultParameters returns false until real
   * coefficients are set.
   */
  double[] _coefArray = {Double.NEGATIVE_INFINITY};
  static final long serialVersionUID = 6278549075439788973L;

  public CoefRouting() {
  }

  public CoefRouting(Element el) {
    super(el);

  }

  public synchronized Object clone() {
    // The superclass clone shares the array, so it is copied here; otherwise changes to one
    // clone's coefficients would alter the other.
    CoefRouting ro = (CoefRouting) super.clone(); // would copy reference
    if (_coefArray != null) {
      ro._coefArray = new double[_coefArray.length];
      System.arraycopy(_coefArray, 0, ro._coefArray, 0, _coefArray.length);
    }
    return ro;
  }

  /**
   * @param runStep processing details
   * @return true if succeeded
   */
  public boolean getForecastEquation(a runStep) {
	  f[runStep.step] = 0;
	  for (int j = 0; j<_coefArray.length; j++) {
		  // Clamping reuses e[0] for missing history; at step 1 with coefficients c0,c1,c2, f[1] =
		  // e[1]*c0 + e[0]*(c1+c2).
		  int ind = runStep.step - j;
		  if (ind < 0) ind = 0;
		  f[runStep.step] = f[runStep.step] + e[ind]*_coefArray[j];
	  }
    return checkForecastCalc(runStep, false);
  }
  public int computeForecastStep(RunTimeStep step) {
	  f[step.step] = 0;
	  for (int j = 0; j<_coefArray.length; j++) {
		  int ind = step.step - j;
		  if (ind < 0) ind = 0;
		  f[step.step] = f[step.step] + e[ind]*_coefArray[j];
	  }
	// Same sum as getForecastEquation, but it returns the int status from checkForecastStepCalc.
	return checkForecastStepCalc(step, false);
  }

  public int computeRouting(RunTimeStep step) {
	  int i;
    int sti = step.step;
    // The range covers steps step.step up to, but not including, step.step + nstep.
    int endi = sti + step.nstep;
    for (i = sti; i < endi ; i++) {
      // The whole range is cleared before any sums, because each f[i] accumulates in place.
      f[i] = 0;
    }
    for (i = sti; i < endi ; i++) {
      int ind;
      for (int j = 0; j<_coefArray.length; j++) {
    	  ind = i - j;
    	  if (ind < 0) ind = 0;
    	  f[i] = f[i] + e[ind]*_coefArray[j];
      }
      if (step == null || !getSystem().Q) continue;
      // Steps where the system does not ask for a hotstart save skip the save call.
      if (!getSystem().shouldSaveHotstartAtTimeStep(i, step.flag)) continue;

      List nodeIds = new ArrayList(1);
      // The save call gets a one-element list holding the element's top parent.
      nodeIds.add(element.getTopParent());

      getSystem().a(i, step.flag, nodeIds);
    }
    return checkForecastCalc(step, false);
  }

  public void setStraddle(int straddle) {
	  // Integer.MIN_VALUE is treated as unset and stored as 0.
	  if(straddle == Integer.MIN_VALUE) {
		  _straddle = 0;
	  } else {
		  _straddle = straddle;
	  }
  }


  public void setLag(int lag) {
	  
	  if(lag == Integer.MIN_VALUE) {
		  _lag = 0;
	  } else {
		  _lag = lag;
	  }
  }

  public void setFactor(double factor) {
	  // Negative infinity means unset and becomes 1.0, while the field's initial value stays
	  // negative infinity until this is called.
	  if(factor == Double.NEGATIVE_INFINITY) {
		  _factor = 1.0;
	  } else {
		  _factor = factor;
	  }
  }

  public void setCoefArray(double[] coefArray) {
      setCoefArray(coefArray, true);
  }

public void setCoefArray(double[] coefArray, boolean normalize) {

    // Null or empty input is ignored, and the previous coefficients stay in place.
    if (coefArray == null || coefArray.length == 0) {
      return;
    }

    // The caller's array is stored and changed in place, so the caller sees the replaced and
    // scaled values.
    _coefArray = coefArray;
    // replace N.E.INFINITY with zero
    double sum = 0.;
    for (int i = 0; i < _coefArray.length; i++) {
        if(_coefArray[i] == Double.NEGATIVE_INFINITY) 
        {
         _coefArray[i] = 0.0;
        }
        sum = sum + _coefArray[i];
    }

    // Rounding to five places lets a sum such as 0.9999999 count as exactly 1.
    sum = RMAIO.round(sum, 5);
    if(!normalize)
        return;
     
    // A sum of 1 is already normalized, and a zero sum is left alone to avoid dividing by zero.
    if ( (sum == 1.0) || (sum == 0.0))
   {
       return; 
   }

    // For example, {1, 1, 2} sums to 4 and becomes {0.25, 0.25, 0.5}.
    for (      int i = 0; i < _coefArray.length; i++) {
      _coefArray[i] = _coefArray[i] / sum;
  }
}

  public double[] getCoefArray() {
    return _coefArray;
  }

  public int getStraddle() {
    return _straddle;
  }

  public int getLag() {
    return _lag;
  }

  public double getFactor() {
    return _factor;
  }

  public boolean hasDefaultParameters() {
    // Only the first three entries are checked, so longer arrays that start 0.333, 0.333, 0.334
    // also count as default.
    if (_coefArray.length < 3) return false;
    if (_coefArray[0] != 0.333) return false;
    if (_coefArray[1] != 0.333) return false;
    if (_coefArray[2] != 0.334) return false;
    return true;
  }

  /**
   * Used to get coef array
   * @param field
   * @return
   */
  public Object getFieldObject(Field field) {
    try {
      return field.get(this);
    }
    catch (IllegalAccessException e) {
      // If access is denied, the superclass resolves the field.
      return super.getFieldObject(field);
    }
  }

  /**
   * Used to set coef array
   * @param field
   * @param value
   */
  public boolean setFieldObject(Field field, Object value) {
    try {
      field.set(this,value);
      return true;
    }
    catch (IllegalAccessException e) {
      return super.setFieldObject(field, value);
    }
    catch (IllegalArgumentException e) {
      // A value of the wrong type for the field also falls back to the superclass setter.
      return super.setFieldObject(field, value);
    }
  }

  /**
   * Writes the coefficients to the report element.
   * @param rssReport
   * @param el
   */
  public void outputReport(hec.rss.model.reports.b rssReport, org.jdom.Element el) {
    // Each coefficient is written under this child element of the given report element.
    org.jdom.Element coefEl = new org.jdom.Element("Coeficients");
    el.addContent(coefEl);
    XMLUtilities.createArrayElements(coefEl, _coefArray);
  }
}
