package hec.rss.model;

import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.rss.model.reports.AltInputReportInfc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;

/**   <FONT FACE="Dialog">This class provides a generic framework from which 
 *    routing models can be defined.  A routing model is used to 
 *    calculate flow in a channel reach (defined as a branch) from a
 *    flow hydrograph at the upstream end of the reach.  The routing
 *    model may also require hydraulic and describing the channel geometry.
 **/


public class Routing extends Function implements AltInputReportInfc {

	// Branches
	transient RssNode upNode = null;
	transient RssNode downNode = null;

	// Hydrographs
	transient double[] upFlow = null;
	transient double[] flow = null;
	transient double[] knownFlow = null;
    /**
     * This is transient and false by default, and it gates the hotstart save in checkForecastCalc.
     */
    protected transient boolean _shouldCheckHotstart;

	/** Constructs a routing function.
	 */
	public Routing() {}

	/** Constructs a routing function with an element.
	 */
	public Routing(Element elem) {
		super(elem);
	}

	/**<FONT FACE="Dialog" SIZE="1.8">
	 * Initializes the routing function.
	 */
	public boolean initialize() {

		// Initialize the function
		if (!super.initialize())
			return false;

		// Reset references
		upNode = null;
		downNode = null;
		upFlow = null;
		flow = null;
		knownFlow = null;

		// Get nodes
		upNode = element.getNode(0);
		downNode = element.getNode (1);
		if (upNode == null || downNode == null) {
			element.getSystem().printErrorMessage("Routing.intialize: failed to get connecting nodes");
			element.getSystem().printErrorMessage("Element: " + element.getName());
			return false;
		}

		// Get flow hydrographs
		upFlow = upNode.getTSArray(0);
		flow = downNode.getTSArray(0);
		if (upFlow == null || flow == null) {
			element.getSystem().printErrorMessage("Routing.intialize: failed to get flow time series");
			element.getSystem().printErrorMessage("Element: " + element.getName());
			return false;
		}
		// This may be null. Null means no known flow, and the routing is computed instead.
		knownFlow = downNode.getTSArray(Routing.FLOW, true);

		return true;

	}


	/** <FONT FACE="Dialog">
	 *  Compute hindcast routing.
	 *  @param window RunTimeWindow object.
	 *  @param nexterror Compute flag stored in the time step.
	 *  @returns The status code of the computation.
	 */
	public int computeHindcast(RunTimeWindow window, int nexterror) {

		// Set time step parameters
		RunTimeStep step = new RunTimeStep(window);
		step.step = 0;
		// Hindcast covers step 0 through the last lookback step. For example, 3 lookback steps
		// give nstep 4, which is steps 0 to 3.
		step.nstep = window.getNumLookbackSteps() + 1;
		step.flag = nexterror;

		// If there is a known flow hydrograph, use it (first step only).
		if (knownFlow != null && step.flag == 0) {
			int i = step.step;
			if (i >= step.nstep)
				return 0;
			flow[i] = knownFlow[i];
			// A missing or invalid known value at this step fails the compute.
			if (!RMAConst.isValidValue(flow[i])) {
				element.getSystem().printErrorMessage("Routing.getHindcastEquation: known flow TS empty or invalid");
				element.getSystem().printErrorMessage("Element: " + element.getName());
				element.getSystem().printErrorMessage("Date and Time: " + step.dateTimeString());
				return 1;
			}
			return 0;
		}

		// Compute routing
		return computeRouting(step);

	}

	/** <FONT FACE="Dialog">
	 *  Compute forecast routing.
	 *  @param window RunTimeWindow object.
	 *  @param nexterror Compute flag stored in the time step.
	 *  @returns The status code of the computation.
	 */
	public int computeForecast(RunTimeWindow window, int nexterror) {

		// Set time step parameters
		RunTimeStep step = new RunTimeStep(window);
		// Forecast starts right after the lookback period. For example, 10 steps with 3 lookback
		// give step 4 and nstep 7.
		step.step = window.getNumLookbackSteps() + 1;
		step.nstep = window.getNumSteps() - window.getNumLookbackSteps();
		step.flag = nexterror;

		// Compute routing
		return computeRouting(step);

	}

	/**
	 * This base version always reports an error and returns 1, so a concrete routing has to
	 * override it.
	 */
	public int computeRouting(RunTimeStep step) {
		element.getSystem().printErrorMessage("Routing.computeRouting: Method not defined for class " + getClass().getName());
		element.getSystem().printErrorMessage("Element: " + element.getName());
		return 1;
	}

	/** <FONT FACE="Dialog">
	 *  Computes the coefficients for the routing equation during hind-casting.
	 *  @param state a object.
	 *  @return The status of the calculation, true if succesful, false if
	 *         unsuccessful (error).
	 */
	public boolean getHindcastEquation(a state) {

		// If there is a known flow hydrograph, use it.
		if (knownFlow != null && state.a == 0) {
			// The known value is copied into the downstream hydrograph at the same step index.
			flow[state.step] = knownFlow[state.step];
			if (!RMAConst.isValidValue(flow[state.step])) {
				element.getSystem().printErrorMessage("Routing.getHindcastEquation: known flow TS empty or invalid");
				element.getSystem().printErrorMessage("Element: " + element.getName());
				element.getSystem().printErrorMessage("Date and Time: " + state.dateTimeString());
				return false;
			}
			return true;
		}

		// Compute routing
		return getForecastEquation(state);

	}

	
	/**
	 * Seepage is removed unless state.a is 2. Negatives become zero only when logmsg is set.
	 */
	public boolean checkForecastCalc(a state, boolean logmsg) {

		// Subtract seepage
		if (element != null && state.a != 2)
			flow[state.step] -= element.calcSeepageFlow(flow[state.step]);

		// Check value
		if (!RMAConst.isValidValue(flow[state.step])) {
			element.getSystem().printErrorMessage("Routing.checkForecastCalc: invalid flow calculation");
			element.getSystem().printErrorMessage("Element: " + element.getName());
			element.getSystem().printErrorMessage("Date and Time: " + state.dateTimeString());
			return false;
		}

		// Set negatives to zero
		if (state.a != 2 && logmsg) {
			if (flow[state.step] < 0.0) {
				flow[state.step] = 0.0;
			}
		}

		return true;

	}
	
	public int checkForecastCalc(RunTimeStep step, boolean logmsg) {

		for (int i = 0; i < step.nstep; i++) {
			// Indices are offset from step.step, while the hotstart check below uses the relative
			// count i.
			int j = step.step + i;

			// Subtract seepage
			if (element != null && step.flag != 2 && step.flag != 3) {
				flow[j] -= element.calcSeepageFlow(flow[j]);
			}

			// Check value
			if (!RMAConst.isValidValue(flow[j])) {
				element.getSystem().printErrorMessage("Routing.checkForecastCalc: invalid flow calculation");
				element.getSystem().printErrorMessage("Flow (cfs) = " + flow[j]);
				element.getSystem().printErrorMessage("Element: " + element.getName());
				element.getSystem().printErrorMessage("Date and Time: " + step.dateTimeString(j));
				return 1;
			}

			// Set negatives to zero
			if (step.flag != 2 && logmsg) {
				if (flow[j] < 0.0)
					flow[j] = 0.0;
			}
			
			// Save Hotstart
			if(shouldCheckHotstart() && step != null && getSystem().Q && getSystem().shouldSaveHotstartAtTimeStep(i, step.flag))
			{
        		// Hotstart is saved for this element's top parent only, as a one-item list.
        		List<Element> list = new ArrayList<Element>(1);
        		list.add(element.getTopParent());
        		getSystem().a(i, step.flag, list);
			}

		}

		return 0;

	}

	private boolean shouldCheckHotstart() {
		return this._shouldCheckHotstart ;
	}

	/**
	 * This is the single-step form of the loop above, and it saves no hotstart.
	 */
	public int checkForecastStepCalc(RunTimeStep step, boolean logmsg) {

		// Subtract seepage
		if (element != null && step.flag != 2 && step.flag != 3) {
			flow[step.step] -= element.calcSeepageFlow(flow[step.step]);
		}

		// Check value
		if (!RMAConst.isValidValue(flow[step.step])) {
			element.getSystem().printErrorMessage("Routing.checkForecastCalc: invalid flow calculation");
			element.getSystem().printErrorMessage("Flow (cfs) = " + flow[step.step]);
			element.getSystem().printErrorMessage("Element: " + element.getName());
			element.getSystem().printErrorMessage("Date and Time: " + step.dateTimeString(step.step));
			return 1;
		}

		// Set negatives to zero
		if (step.flag != 2 && logmsg) {
			if (flow[step.step] < 0.0)
				flow[step.step] = 0.0;
		}

		return 0;

	}

	/**<FONT FACE="Dialog" SIZE="1.8">
	 * Converts to a string.
	 */
	public String toString() {
		// The first match wins, so a subclass of an earlier class here would get that earlier
		// label.
		if (this instanceof CoefRouting)
			return "Coefficent Routing";
		if (this instanceof MuskingumRouting)
			return "Muskingum";
		if (this instanceof MuskingumCunge8ptRouting)
			return "Muskingum Cunge 8Point";
		if (this instanceof MuskingumCungeRouting)
			return "Muskingum Cunge";
		if (this instanceof MuskingumCungePrismRouting)
			return "Muskingum Cunge Prism";
		if (this instanceof NullRouting)
			return "Null";
		if (this instanceof SsarrRouting)
			return "Ssarr";
		if (this instanceof PulsChannelRouting)
			return "Puls Channel";
		if (this instanceof PulsChannelRoutingWithLosses)
			return "Puls Channel with Losses";
		if (this instanceof WorkingRDRouting)
			return "Working RD";
		if (this instanceof LagAndKRouting)
			return "Lag & K";
		return super.toString();
	}

	/**<FONT FACE="Dialog" SIZE="1.8">
	 * Converts a java.lang.Field to a Object.
	 */
	public Object getFieldObject(Field f) {
		try {
			return f.get(this);
		} catch (IllegalAccessException e) {
			return super.getFieldObject(f);
		}
	}

	/** Sets the field to a object.
	 */
	public boolean setFieldObject(Field f, Object object) {
		try {
			// A field the value cannot be assigned to also falls back to the superclass.
			f.set(this,object);
			return true;
		} catch (IllegalAccessException e) {
			return super.setFieldObject(f,object);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(f,object);
		}
	}

	/**<FONT FACE="Dialog" SIZE="1.8">
	 * Output element information.
	 */
	public void outputReport(hec.rss.model.reports.b tstack, org.jdom.Element dom_parent) {
	}


	public static final String FLOW = "Flow";

}
