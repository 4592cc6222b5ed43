package hec.dssmapgui.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties shared by the time-series locations of the map: the plot templates the user
 * selected and the template chosen for each layer.
 */
public class TSGlobalProperties
{
	private final List<String> _userSelectedPlotTemplates = new ArrayList<>();
	private final Map<String, String> _customPlotTemplates = new HashMap<>();

	public List<String> getUserSelectedPlotTemplates()
	{
		return _userSelectedPlotTemplates;
	}

	public String getCustomPlotTemplate(String layerName)
	{
		return _customPlotTemplates.get(layerName);
	}

	public void setCustomPlotTemplate(String layerName, String templateFile)
	{
		_customPlotTemplates.put(layerName, templateFile);
	}
}
