import java.util.ArrayList;

public class FetchTask implements Runnable
{
	private String keyword = null;
	
	private String scope = null;
	
	private String cacheKey = null;
	
	private String result = null;
	
	private ArrayList list = null;
	
	private ProgressDialog callback = null;
	
	private ArrayList filters = null;
	
	public FetchTask( String kw, String sc, String ck, ArrayList res, ProgressDialog cb, ArrayList fl )
	{
		keyword = kw;
		scope = sc;
		cacheKey = ck;
		list = res;
		callback = cb;
		filters = fl;
	}
	
	public void run()
	{
		if( cacheKey != null )
			AppState.engine.setCacheKey( cacheKey );
		
		result = AppState.engine.fetch( keyword, scope, list, filters );
		
		callback.finish();
	}
	
	public ArrayList getList()
	{
		return list;
	}
	
	public String getResult()
	{
		return result;
	}
}
