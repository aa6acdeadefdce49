/*
 * Binds guide entries into cards with a thumbnail, a name and an icon that shows read when the
 * guide's PDF is on the device and a download arrow otherwise. Tapping the icon, for a user with a
 * session, opens the local PDF or downloads it through DownloadManager into the app's external
 * Downloads directory. The downloaded file is opened when the completion broadcast arrives, and
 * the download is reported to the server when online. getAvailableFile is the shared rule mapping
 * a PDF URL to its local file, used here and by DownloadGuideFragment.listdata to set the opened
 * flag. Users without a session are sent to LoginActivity.
 */
package com.telnevik.app.ui.fragments.download_guide;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.telnevik.app.R;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

//get all guide listing data in adapter
public class GuidingListingAdapter extends RecyclerView.Adapter<GuidingListingAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The caller's list, kept by reference, so the fragment's changes to it show up on the next
     * bind.
     */
    private List<GuideListMessage> objects;
    /**
     * Entry of the most recent bind. The click handler does not use it and reads objects by the
     * tag position instead.
     */
    GuideListMessage myguidelist;
    /**
     * Last result of getAvailableFile, shared by every instance. downloadAndOpenPDF declares its
     * own local variable of the same name.
     */
    static File tempFile;
    DisplayImageOptions defaultOptions;
    private static final String PDF_MIME_TYPE = "application/pdf";
    static String filename;
    private Disposable disposableReport;
    String pdfupload, pdfid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ImageView thumbnail, overflow;
        public TextView count;

         ImageView imgguidelisting;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.guidename);
            thumbnail = (ImageView) view.findViewById(R.id.guideimage);
            imgguidelisting = (ImageView) view.findViewById(R.id.txtdownloadguide);

        }
    }


    public GuidingListingAdapter(Context mContext, List<GuideListMessage> objects) {
        this.mContext = mContext;
        this.objects = objects;
    }
    //set guide listing data in Holder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        myguidelist = objects.get(position);
        // The icon reflects isOpened as set by the fragment's file check or by a completed
        // download or open.
        if (myguidelist.isOpened()) {
            holder.imgguidelisting.setBackground(holder.imgguidelisting.getContext().getResources().getDrawable(R.drawable.read));

        } else {
            holder.imgguidelisting.setBackground(holder.imgguidelisting.getContext().getResources().getDrawable(R.drawable.down_arrow));

        }

        // The position is stored on the icon and read back on click, and the listener is set anew
        // on each bind, so a recycled view acts on the entry it now shows.
        holder.imgguidelisting.setTag(position);
        holder.imgguidelisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int possition = (int) view.getTag();
                GuideListMessage guidelist_message;
                guidelist_message = objects.get(possition);
                pdfupload = guidelist_message.getPdfupload();
                pdfid = guidelist_message.getId();
                // A non-blank session id counts as signed in. The report is sent when online
                // whether or not a PDF viewer exists, because showPDFUrl silently does nothing
                // without one.
                if (MainActivity.sessionId.trim().length() > 0) {

                    showPDFUrl(mContext, pdfupload, guidelist_message, GuidingListingAdapter.this);
                    CheckNetwork network = new CheckNetwork();
                    if (network.checkInternetConnection(mContext)) {
                        sendDownloadReport(pdfid);
                    } else {
                        MyToast.makeText(mContext, Toast.LENGTH_SHORT, mContext.getResources().getString(R.string.no_network));

                    }

                } else {
                    Intent loginintent = new Intent(mContext, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    loginintent.putExtras(bundle);
                    mContext.startActivity(loginintent);
                }

            }
        });
        holder.title.setText(myguidelist.getName());

       ImageLoader.getInstance().displayImage(myguidelist.getImage(), holder.thumbnail, defaultOptions);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public void showPDFUrl(Context ctx, String url, GuideListMessage guidelist_message, GuidingListingAdapter adapter) {
        // Without any app that can view PDFs, the tap neither downloads nor shows a message.
        if (isPDFSupported(ctx)) {
            downloadAndOpenPDF(ctx, url, guidelist_message, adapter);

        }
    }

    //download and opend pdf
    public void downloadAndOpenPDF(final Context context, String urll, final GuideListMessage model, final GuidingListingAdapter adapter) {
        try {
            // The local name is the text after the last slash, so .../guides/map.pdf becomes
            // map.pdf. Two URLs ending in the same name share one file.
            final String fileName = urll.substring(urll.lastIndexOf("/") + 1);
            // Get filename
            final File tempFile = getAvailableFile(urll, context);
            // Already downloaded: the entry is marked opened so the icon switches to read, and the
            // file opens without network access.
            if (tempFile.exists()) {
                model.setOpened(true);
                adapter.notifyDataSetChanged();
                openPDF(context, tempFile);

                return;

            } else {
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setMessage("Downloading, Please Wait!");
                progress.show();
                DownloadManager.Request request = new DownloadManager.
                        Request(Uri.parse(urll));
                // Same directory and name as getAvailableFile, so later existence checks find this
                // download.
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                // get download service and enqueue file
                final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // ACTION_DOWNLOAD_COMPLETE is broadcast for downloads in general. Broadcasts for
                // other downloads return at the id check; the one for this download dismisses the
                // dialog and unregisters.
                final long[] enqueuedId = new long[1];
                // The receiver is registered before enqueue returns the id, so it reads the id
                // through the one-element array. Registered without a handler, it runs on the main
                // thread, after this method has stored the id.
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        long downloadId = intent.getLongExtra(
                                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        if (downloadId != enqueuedId[0]) {
                            return;
                        }
                        // It unregisters only when the broadcast carries its own id, so other
                        // downloads finishing first leave it waiting.
                        c.unregisterReceiver(this);
                        progress.dismiss();

                        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(columnIndex);
                            // Any status other than success just closes the dialog and leaves the
                            // entry unopened.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                model.setOpened(true);
                                adapter.notifyDataSetChanged();
                                openPDF(c, tempFile);

                            }
                        }
                        cursor.close();

                    }
                }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                // enqueue puts the download request in the queue.
                enqueuedId[0] = manager.enqueue(request);


            }
        } catch (Exception e) {


        }

    }

    /**
     * Maps a URL to a file with the same last segment in the app's external Downloads directory
     * and writes the static filename and tempFile. If the substring or directory lookup throws, it
     * returns whatever tempFile held before, or null if it was never set.
     */
    public static File getAvailableFile(String imgUrl, Context context) {
        try {
            filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        } catch (Exception e) {


        }
        return tempFile;
    }

    public static final void openPDF(Context context, File pdfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setData(FileProvider.getUriForFile(context, "com.telnevik.app.provider", pdfFile));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            intent.setDataAndType(UriUtil.getUriForFile(pdfFile), PDF_MIME_TYPE);

        }
        context.startActivity(intent);
    }

    public static boolean isPDFSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file need not exist; only its URI and the PDF MIME type are used to ask which
        // activities could open it.
        final File tempFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf");
        intent.setDataAndType(UriUtil.getUriForFile(tempFile), PDF_MIME_TYPE);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches the default-category view intent.
        return resolveInfoList.size() > 0;
    }

    /**
     * Sends the download report with the session and user details held in MainActivity. The
     * response is only passed to logMessage and never changes the list.
     */
    private void sendDownloadReport(String id) {
        RetrofitClient
                .getClient()
                .create(TelneVikApi.class)
                .getDownloadReport(AppUrl.appId, MainActivity.sessionId, MainActivity.user_name, MainActivity.user_emailid, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GetDownloadGuidesReportModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableReport = d;
                        logMessage("onSubscribe");
                    }

                    @Override
                    public void onNext(GetDownloadGuidesReportModel response) {
                        logMessage("onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logMessage("onError");
                        logMessage(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        logMessage("onComplete");
                    }
                });
    }

    private void showToastMessage(String message) {
        logMessage(message);
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String s) {
    }
}
