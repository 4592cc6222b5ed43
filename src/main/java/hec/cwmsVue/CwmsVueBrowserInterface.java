package hec.cwmsVue;

import java.util.Vector;

/**
 * Implemented by the caller of a CwmsVueBrowser: receives the selected time-series identifiers.
 */
public interface CwmsVueBrowserInterface
{
	void replacePathnames(Vector ids);
}
