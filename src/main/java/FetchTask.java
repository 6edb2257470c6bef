/*
 * Runs one fetch through the shared AppState.engine. If a cache key was given, it sets that key on
 * the engine first, then stores the fetch result and calls finish on the progress dialog.
 * getResult stays null until run has completed, and getList returns the same ids list passed in.
 */
import java.util.ArrayList;

public class FetchTask implements Runnable
{
	private String owner = null;
	
	private String table = null;
	
	private String cacheKey = null;
	
	private String result = null;
	
	private ArrayList ids = null;
	
	private ProgressDialog dialog = null;
	
	private ArrayList clusterNo = null;
	
	public FetchTask( String owner, String table, String cacheKey, ArrayList ids, ProgressDialog dialog, ArrayList clusterNo )
	{
		this.owner = owner;
		this.table = table;
		this.cacheKey = cacheKey;
		this.ids = ids;
		this.dialog = dialog;
		this.clusterNo = clusterNo;
	}
	
	public void run()
	{
		if( cacheKey != null )
			AppState.engine.setCacheKey( cacheKey );
		
		result = AppState.engine.fetch( owner, table, ids, clusterNo );
		
		dialog.finish();
	}
	
	public ArrayList getList()
	{
		return ids;
	}
	
	public String getResult()
	{
		return result;
	}
}
