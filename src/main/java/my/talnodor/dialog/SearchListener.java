package my.talnodor.dialog;

import java.util.Date;

/**
 * Receives the search criteria; an unchecked criterion is null.
 */
public interface SearchListener {
	void onSearch(String keywords, Date from, Date to);
}
