/*
 * Binds notification records to RecyclerView rows and opens a detail screen for the one tapped.
 * onCreateViewHolder inflates the row layout and the holder caches its five text views;
 * onBindViewHolder fills date, title and body from items at the given position and gives the
 * know-more and open views the same click action. That action copies title, body, image, pdf and
 * youtube values into extras and starts PushNotificationActivity from the stored context.
 */
package www.paymonk.com.whitelabelaeps.inBuildNotification;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import www.paymonk.com.whitelabelaeps.PushNotification.PushNotificationActivity;
import www.paymonk.com.whitelabelaeps.R;

public class FCMNotificationAdapter extends RecyclerView.Adapter<FCMNotificationAdapter.FCMNotificationViewHolder> {

    //region variables
    public Context context;
    /**
     * Read live by getItemCount and onBindViewHolder, so whoever changes the list must notify the
     * adapter.
     */
    public List<FCMNotificationModel> items;
    //endregion

    public FCMNotificationAdapter(Context context, List<FCMNotificationModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @NotNull
    @Override
    public FCMNotificationViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fmc_notification_tray, parent, false);
        return new FCMNotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull FCMNotificationViewHolder holder, int position) {
        FCMNotificationModel model = items.get(position);
        // Gives full month name, two-digit day, a comma with no space after it, four-digit year
        // and 12-hour time with AM/PM, in the default locale and time zone; a new formatter is
        // built on each bind.
        DateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
        Calendar cal = Calendar.getInstance();
        // createdDate is treated as epoch milliseconds and unboxed here, so it must be non-null.
        cal.setTimeInMillis(model.getCreatedDate());
        holder.dateView.setText(dateFormat.format(cal.getTime()));
        holder.titleView.setText(model.getTitle());
        holder.bodyView.setText(model.getBody());
        // Listeners are replaced on each bind, so a recycled holder opens the model now at its
        // position.
        holder.knowMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailPage(model);
            }
        });
        holder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailPage(model);
            }
        });
    }

    private void openDetailPage(FCMNotificationModel model) {
        // Extras carry whatever the model holds, null included; appName, messageId, status and
        // createdDate are not passed on.
        Intent intent = new Intent(context, PushNotificationActivity.class)
                .putExtra("title", model.getTitle())
                .putExtra("body", model.getBody())
                .putExtra("image", model.getImageUrl())
                .putExtra("pdf", model.getPdfUrl())
                .putExtra("youtube", model.getYoutube());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FCMNotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, titleView, bodyView, knowMoreView, openView;

        public FCMNotificationViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_notification_date);
            titleView = itemView.findViewById(R.id.tv_notification_title);
            bodyView = itemView.findViewById(R.id.tv_notification_text);
            knowMoreView = itemView.findViewById(R.id.tv_knowmore);
            openView = itemView.findViewById(R.id.tv_open);
        }
    }
}
