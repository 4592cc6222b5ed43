// Stand-in for the suite's sort helper: sorts a list in place by the items' text.
package rma.util;

import java.util.Comparator;
import java.util.List;

public class RMASort
{
	@SuppressWarnings("unchecked")
	public static void quickSort(List list, boolean ascending)
	{
		Comparator<Object> byText = Comparator.comparing(String::valueOf);
		list.sort(ascending ? byText : byText.reversed());
	}
}
