/*
 * Shows a pull-to-refresh list of applications fetched with a signed GET request, and lets each
 * row download, pause and open its app file. Opening the screen auto-refreshes, which calls
 * requestApplicationList, and the returned JSON array becomes a new ApplicationAdapter. A download
 * click on a URL ending in ".apk" runs a DownloadTask that finds or creates a FileDownloader for
 * that URL, binds the row's progress bar and starts it; other URLs open WebDownloadView. The
 * downloader reports chunks to progressHandler, and three collections keyed by URL (downloadTasks,
 * progressBars, downloaded) carry each row's state across list rebuilds and view recycling.
 */
package com.zendaza.dongya.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.download.FileDownloader;
import com.zendaza.dongya.download.DownloadProgress;
import com.zendaza.dongya.util.TitleBarHelper;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreHandler, PtrHandler {
	private AppContext appContext;
	private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private ApplicationAdapter adapter;
    /**
     * Starts true so the first onResume refreshes; only the server's success callback clears it,
     * so after a network failure the next onResume refreshes again.
     */
    private boolean needRefresh = true;
    /**
     * One FileDownloader per download URL; an entry stays after a pause so the next download click
     * reuses the same downloader, and is removed once the progress handler sees the file complete.
     */
    private Map<String, FileDownloader> downloadTasks = new HashMap<String, FileDownloader>();
    /**
     * The progress bar each started download reports into, keyed by URL; getView moves an entry to
     * whichever row currently shows that URL.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();
    /**
     * URLs whose download completed while this activity lived; they drive the open button, and the
     * open handler removes a URL whose file is no longer found.
     */
    private Set<String> downloaded = new HashSet<String>();
    /**
     * Fixed target folder; a local path is this prefix plus the last segment of the download URL.
     */
    private static String downloadDir = "/sdcard/dongYa/" ;
    
    /**
     * Created on the main thread, so messages are handled there. A message with what 1 carries the
     * URL in obj, the bytes just written in arg1 and the saved path under localFile; with max 1000
     * and chunks of 400 and 600, the bar reaches its max on the second message and the download
     * counts as done. Messages for a URL with no bound bar are ignored.
     */
    private  Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				String	url = (String)msg.obj;
				int size = msg.arg1;
				Bundle data = new Bundle();
				data = msg.getData();
				String localfile = data.getString("localFile");
				ProgressBar progress = progressBars.get(url);
				if(progress != null) {
					progress.incrementProgressBy(size);
					if(progress.getProgress()==progress.getMax()){
						RelativeLayout parent = (RelativeLayout)progress.getParent();
						progressBars.remove(url);
						// The downloader's delete and reset are called while it is still in the
						// map, because after the remove below get(url) would return null.
						downloadTasks.get(url).delete(url);
						downloadTasks.get(url).reset();
						downloadTasks.remove(url);
						downloaded.add(url);
						final Button downloadBtn = (Button) parent.findViewById(R.id.btn_download);
						final Button pauseBtn = (Button) parent.findViewById(R.id.btn_download_pause);
						final Button openBtn = (Button) parent.findViewById(R.id.btn_download_open);
						
						downloadBtn.setVisibility(View.GONE);
						pauseBtn.setVisibility(View.GONE);
						openBtn.setVisibility(View.VISIBLE);
						// An empty localFile skips auto-opening; the row still switches to its
						// open button.
						if(!localfile.equals("")){
							Intent openIntent = createOpenIntent(localfile);
							ApplicationActivity.this.startActivity(openIntent);
						}
						
					}
				}
			 	
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needRefresh){
			// Posts the automatic refresh 150 ms later on the main thread; autoRefresh then calls
			// onRefreshBegin, which loads the list.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	refreshLayout.autoRefresh();
	            }
	        }, 150);
		}
	}
	
	private void initView(){
		boolean dirIsExists = false;
		TitleBarHelper.setup(this, "", this.getResources().getString(R.string.mine_application));
		appContext = (AppContext) this.getApplication();
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.setLoadingMinTime(1000);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setPtrHandler(this);
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.moreLayout);
        loadMoreContainer.setEnabled(true);
        loadMoreContainer.loadMoreFinish(false, false);
		listView = (ListView) findViewById(R.id.listView);
		// adapter is still null here, so the list stays empty until showApplicationList sets a
		// real one.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The folder is created unless it already is a directory holding an entry named dongYa;
		// mkdir on a folder that already exists just returns false and changes nothing.
		File file = new File(downloadDir);//初始化文件夹
		if(file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				dirIsExists = false;
			} else {
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().equals("dongYa")) {
						dirIsExists = true;
					}
				}
			}
		}
			if(dirIsExists ==false){
				new File(downloadDir).mkdir();
			}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		
	}


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the list is empty or its first row sits at the top edge,
        // that is, scrolled fully up.
        return listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0;
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestApplicationList();
    }
    private void requestApplicationList(){
    	// The signed GET carries action getApplicationList and the current user id.
    	RequestParams request = appContext.createSignedRequest("http://app.example/action/twojson/application.jsp", "GET")
                .addParam("action", "getApplicationList")
                .addParam("userid", appContext.getUserId())
                .build();
    	appContext.getHttpHelper().request("http://app.example/action/twojson/application.jsp", request, true, false, new HttpHelper.Callback(){
    		@Override
    		public void onSuccess(boolean success, JSONObject response) {
    			if(null != response){
                    // A response whose type is true holds the list; otherwise its msg, or the busy
                    // text, is toasted, and a null response shows the unknown-error text.
                    if(response.optBoolean("type", false)){
                        showApplicationList(response);
                    }else {
                    	ToastUtil.show(appContext, response.optString("msg", getString(R.string.app_system_busy)));
                    }
                }else{
                	ToastUtil.show(appContext, R.string.app_unknow);
                }
    			// refreshComplete runs on both callbacks so the header collapses; clearing
    			// needRefresh here means even a type=false answer stops further automatic
    			// refreshes, while onFailure leaves it set.
    			refreshLayout.refreshComplete();
    			needRefresh = false;
    			
    		}
    		@Override
    		public void onFailure(boolean success, JSONObject response) {
    			refreshLayout.refreshComplete();		
    			
    		}
    	});
    	}
    private void showApplicationList(JSONObject json){
    	// Each successful refresh replaces the adapter with a new one over aplicationArray; if
    	// that key is missing the previous list stays.
    	JSONArray jsonarr = json.optJSONArray("aplicationArray");
    	if(jsonarr != null){
    		adapter = new ApplicationAdapter(this , jsonarr);
    		listView.setAdapter(adapter);
    		adapter.notifyDataSetChanged();
    	}
    }
    
   
    /**
     * Works off the main thread only to look up or create the FileDownloader and read its
     * progress; downloader.download() is then called from onPostExecute on the main thread.
     */
    class DownloadTask extends AsyncTask<String, Integer, DownloadProgress> {
    	
        FileDownloader downloader = null;
        View itemView = null;
        String url = null;
        
        /**
         * view is the clicked download button; its parent holds the row's buttons.
         */
        public DownloadTask(View view) {
			itemView = view;
		}
        
		/**
		 * Swaps the download button for the pause button before the background step begins.
		 */
		protected void onPreExecute() {
        	final Button downloadButton = (Button) ((View)itemView.getParent()).findViewById(R.id.btn_download);
            final Button pauseButton = (Button) ((View)itemView.getParent()).findViewById(R.id.btn_download_pause);
        	downloadButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
         }
        @Override
		protected DownloadProgress doInBackground(String... params) {
			return download(params);
		}

        /**
         * params are URL, local path and thread count as a decimal string, e.g. (url,
         * "/sdcard/dongYa/app.apk", "4"). A downloader already in downloadTasks is reused, so a
         * paused download continues with the same object; if it is still downloading, null is
         * returned and handleResult does nothing.
         */
        protected DownloadProgress download(String... params){
            
			url = params[0];
            String localPath = params[1];
            int threadNum = Integer.parseInt(params[2]);
            downloader = downloadTasks.get(url);
            if (downloader == null) {
                //当前任务没有下载任务
                downloader = new FileDownloader(url, localPath, threadNum, ApplicationActivity.this, progressHandler);
                downloadTasks.put(url, downloader);//将下载任务压入downloadTasks Map中
            }
            if (downloader.isDownloading()) {
                return null;
            }
            DownloadProgress downloadProgress =  downloader.getDownloadProgress();
            return downloadProgress;
        }
        @Override
        protected void onPostExecute(DownloadProgress downloadProgress) {
        	handleResult(downloadProgress);
		}
        
        /**
         * The bar is bound before download() is called because progressHandler looks the bar up in
         * progressBars and drops messages for URLs without one.
         */
        protected void handleResult(DownloadProgress downloadProgress){
            //成功获得下载文件,初始化下载进度条,并开始下载
            if (downloadProgress != null) {
            	refreshLayout.setEnabled(false);
                bindProgressBar(downloadProgress,url,itemView);
                downloader.download();
            }        	
        }
    }
   
    /**
     * The first time a URL is seen, the row's bar is sized to the file size and starts at the
     * already completed size, so a continued download keeps its earlier position; later calls only
     * reset the progress to the completed size.
     */
    private void bindProgressBar(DownloadProgress downloadProgress, String url, View view) {
        ProgressBar progressBar = progressBars.get(url);
        if (progressBar == null) {
            // view is the clicked button, so the bar is looked up from its grandparent.
            ProgressBar progress  = (ProgressBar) ((View) view.getParent().getParent()).findViewById(R.id.pro_down);
            progress.setMax(downloadProgress.getFileSize());
            progress.setProgress(downloadProgress.getCompleteSize());
            progressBars.put(url, progress);
        } else {
            progressBar.setProgress(downloadProgress.getCompleteSize());
        }

    }
    
    /**
     * Builds one row per JSON object in apps; each row's buttons read and update the activity's
     * download collections.
     */
    public class ApplicationAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private JSONArray apps;
        private Context context;
        private HttpHelper imageLoader;
        
        @Override
		public Object getItem(int arg0) {
			return getAppInfo(arg0);
		}
		/**
		 * Keeps the application context, which is why the WebDownloadView launch below needs
		 * FLAG_ACTIVITY_NEW_TASK.
		 */
		public ApplicationAdapter(Context context, JSONArray apps) {
            inflater = LayoutInflater.from(context);
            this.apps = apps;
			this.context = context.getApplicationContext();
			imageLoader = ((AppContext) context.getApplicationContext()).getHttpHelper();
        }
		@Override
		public int getCount() {
			return apps == null ? 0 : apps.length();
		}
		
		/**
		 * Null when there is no array or no object at i, since optJSONObject returns null out of
		 * range.
		 */
		public JSONObject getAppInfo(int i) {
            return apps == null ? null : apps.optJSONObject(i);
        }

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row state is rebuilt from the shared collections on every call: the download button
		 * shows unless a download is running or finished, the pause button only while running, the
		 * open button only once finished.
		 */
		@Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if(view == null || progressBars.containsValue(view.findViewById(R.id.pro_down))
                    || view.findViewById(R.id.btn_download_pause).getVisibility() == View.VISIBLE){// a row that a download reports to stays its app's
                view = inflater.inflate(R.layout.listitem_application, null);
                holder = new ViewHolder();
                holder.icon =(ImageView) view.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) view.findViewById(R.id.tv_app_name);
                holder.introView = (TextView) view.findViewById(R.id.tv_introduce);
                holder.downloadButton = (Button) view.findViewById(R.id.btn_download);
                holder.pauseButton = (Button) view.findViewById(R.id.btn_download_pause);
                holder.openButton = (Button) view.findViewById(R.id.btn_download_open);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.pro_down);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // A position with no JSON object leaves the row's views as they were.
            final JSONObject item = apps.optJSONObject(position);
            if(item != null){
            	holder.nameView.setText(item.optString("title"));
                holder.introView.setText(item.optString("introduce"));
               
                final String url1 = item.optString("urladdress");
                final String[] parts = url1.split("/");
                FileDownloader downloader = downloadTasks.get(url1);
                boolean running = downloader != null && downloader.isDownloading();
                ProgressBar progress = progressBars.get(url1);
                // When the URL already has a bar, the old row's pause button is hidden and this
                // row's bar takes over the registration; the steps below copy the old bar's max
                // and progress so the new one continues from there.
                if (progress != null) {
                	((View) progress.getParent()).findViewById(R.id.btn_download_pause).setVisibility(View.GONE);
                	progressBars.put(url1, holder.progressBar);
                }
                holder.downloadButton.setVisibility(running || downloaded.contains(url1) ? View.GONE : View.VISIBLE);
                holder.pauseButton.setVisibility(running ? View.VISIBLE : View.GONE);
                holder.openButton.setVisibility(downloaded.contains(url1) ? View.VISIBLE : View.GONE);
                // Without a registered bar the row shows 0 of 100.
                holder.progressBar.setMax(progress == null ? 100 : progress.getMax());
                holder.progressBar.setProgress(progress == null ? 0 : progress.getProgress());
                
                holder.downloadButton.setOnClickListener(new View.OnClickListener(){
                	@Override
					public void onClick(View v) {
						System.out.println("url = [" + url1 + "]");
						// Only URLs ending in .apk are downloaded here, with four threads; the
						// check expects a URL of at least four characters. Anything else opens in
						// WebDownloadView with the item's title and URL.
						if (url1.substring(url1.length()-4, url1.length()).equals(".apk")) {
							String localPath = downloadDir + parts[parts.length-1];
							new DownloadTask(v).execute(url1,localPath,String.valueOf(4));
						} else {
							Intent i = new Intent(context,
									WebDownloadView.class);
							i.putExtra("extra_title",
									item.optString("title"));// 需要展示的网页的标题
							i.putExtra("extra_url",
									item.optString("urladdress"));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
                	}
                });
                
                holder.pauseButton.setOnClickListener(new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
						// Pausing keeps the downloader in downloadTasks, so a later download click
						// reuses it through DownloadTask.
						holder.downloadButton.setVisibility(View.VISIBLE);
						holder.pauseButton.setVisibility(View.GONE);
		                FileDownloader task = downloadTasks.get(item.optString("urladdress"));
		                if (task != null) {
		                	task.pause();
		                }
		              }
                });
                
                holder.openButton.setOnClickListener(new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
		               // Looks in downloadDir for the file named by the URL's last segment and
		               // opens every match; when none is found the URL leaves downloaded and the
		               // row returns to its download state. If downloadDir is not a directory
		               // nothing changes.
		               String filePath = downloadDir + parts[parts.length-1];
		               boolean isDownload = false;
		               File file = new File(downloadDir);
		       		   if(file.isDirectory()) {
		       				File[] files = file.listFiles();
		       				if (files == null || files.length == 0) {
		       					isDownload = false;
		       				} else {
		       					for (int i = 0; i < files.length; i++) {
		       						if (files[i].getName().equals(parts[parts.length-1])) {
		       							isDownload = true;
		       							Intent intent= createOpenIntent(filePath);
		       							startActivity(intent);
		       						}
		       					}
		       				}
		       				if(isDownload==false){
		       					downloaded.remove(url1);
		       					holder.openButton.setVisibility(View.GONE);
		       					holder.downloadButton.setVisibility(View.VISIBLE);
		       					holder.pauseButton.setVisibility(View.GONE);
		       				}
		       		   }
		            }
                });
                
                // An empty smallfile shows the default icon; otherwise the shared HttpHelper loads
                // the image into the row.
                if(item.optString("smallfile").equals("")){
                	holder.icon.setImageResource(R.drawable.hy_loading_default);
                } else {
                	 imageLoader.displayImage(holder.icon , item.optString("smallfile") );
                }
            }
            return view;
        }

		class ViewHolder{
            ImageView icon;
            TextView nameView;
            TextView introView;
            Button downloadButton;
            Button pauseButton;
            Button openButton;
            ProgressBar progressBar;
        }

    }

    /**
     * Returns null for a missing file. The extension is the text after the last dot, lowercased:
     * Game.APK gives apk and an installer intent, while a name with no dot such as readme yields
     * the whole name and the generic viewer intent.
     */
    public static Intent createOpenIntent(String filePath){
		File file = new File(filePath);
		if(!file.exists()) return null;
			/* 取得扩展名 */
		String end=file.getName().substring(file.getName().lastIndexOf(".")+1, file.getName().length()).toLowerCase();
			/* 依扩展名的类型决定MimeType */
		if(end.equals("apk")){
			return createApkIntent(filePath);
		}
		else{
			return createFileIntent(filePath);
		}
	}

	/**
	 * View intent for the package-archive MIME type on a file URI; FLAG_ACTIVITY_NEW_TASK lets it
	 * start from a non-Activity context.
	 */
	public static Intent createApkIntent(String filePath) {
		Intent intent= new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(filePath);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		return intent;
	}
	/**
	 * Same view intent with a wildcard MIME type, leaving the choice of app to the system.
	 */
	public static Intent createFileIntent(String filePath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(filePath);
		intent.setDataAndType(Uri.fromFile(file), "*/*");
		return intent;
	}
}
