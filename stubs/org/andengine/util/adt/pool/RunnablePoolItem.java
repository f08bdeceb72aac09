/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.util.adt.pool;

public abstract class RunnablePoolItem implements Runnable {
}
