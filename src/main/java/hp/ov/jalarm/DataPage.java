package hp.ov.jalarm;

/**
 * Holds the paging state of a single page of table data: its page number and
 * whether it is valid, dirty or has been requested.
 */

class DataPage {
	/**
	 * A new page starts invalid, clean and not requested.
	 */
	int page_number;
	boolean valid;
	boolean dirty;
	boolean requested;

	public DataPage(int n) {
		page_number = n;
		valid = false;
		dirty = false;
		requested = false;
	}

	public void setRequested(boolean b) {
		requested = b;
	}

	public boolean isRequested() {
		return requested;
	}

	public int getPageNumber() {
		return page_number;
	}	
	
	public void setPageNumber(int n) {
		page_number=n;
	}	

	public boolean isPageValid() {
		return valid;
	}

	public void setValid(boolean b) {
		// Invalidating a page also clears its request flag, so a later fetch can ask for it again;
		// marking it valid leaves the flag as it was.
		if (!b) requested = false;
		valid = b;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	public void printPage() {
		if (valid) {
			System.out.println("Page: [" + page_number + "] VALID");
		} else {
			System.out.println("Page: [" + page_number + "] INVALID");
		}
	}
}
