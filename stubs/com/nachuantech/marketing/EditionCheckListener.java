// Stand-in for the maker's licence and account library (not served by any registry): told when a licence check ends.
package com.nachuantech.marketing;

public interface EditionCheckListener {
    void onChecked();
}
