/*
 * Holds a growable Vector of DataPage objects, each covering page_size consecutive data indexes
 * and numbered by its position. The constructor creates num pages numbered 0 to num-1. expandCache
 * appends pages until a given data index falls inside the last page, and getPage reads a page by
 * its number.
 */
package hp.ov.jalarm;

import java.util.Vector;

class EventCache  {
    public int page_size;
    public Vector pages;
    private static final int NOT_FOUND = -1;
    private int uuidOnPage = -1;
    private int uuidIndex = -1;

    public EventCache(int num, int pagesize) {
        page_size = pagesize;
        pages = new Vector(num);
        for(int i = 0; i<num; i++) {
            pages.addElement(new DataPage(i));
        }    
   
    }
     
    /**
     * pnum must be below getPageCount(); Vector.elementAt throws ArrayIndexOutOfBoundsException
     * otherwise.
     */
    public DataPage getPage(int pnum) {
        return (DataPage) pages.elementAt(pnum);  
       
    }
    
     public int getPageSize() {
        return page_size;    
     }
    public int getPageCount() {
	return pages.size();
    }

    public void expandCache(int data_index) {
	// Integer division maps an index to its page, so with a page size of 50, index 120 needs
	// 120/50+1 = 3 pages; a page size of 0 makes this throw ArithmeticException.
	int req_page_count = data_index / getPageSize() + 1;       
        while(req_page_count > getPageCount()) {
            // Pages appended here are numbered on from the last, so one built after pages 0..2 is
            // numbered 3.
            DataPage page = new DataPage(getPageCount());
	    pages.addElement(page);
        }
    }  

    public void printCache() {
        for (int i=0; i<pages.size(); i++) {
            DataPage page_i = (DataPage) pages.elementAt(i);
            page_i.printPage();
        } 
    }


  
}
