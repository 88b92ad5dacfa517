package com.w2a.wings.attendanceApp.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.MessageAdapter;
import com.w2a.wings.attendanceApp.adapter.SendMessageAdapter;
import com.w2a.wings.attendanceApp.fragment.BroadCastMEsageToEmployeeBottomFragment;
import com.w2a.wings.attendanceApp.model.CountMessageModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.RetrieveMessageModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends AppCompatActivity {

    private LinearLayout progressContainer,emp_list_container;
    private APIInterFace apiInterFace,messageAPIInterface;
    private boolean isAdmin,isBroadCastMessage,isAllEmployeeSelected,callAfterAdapterCreation;
    private RecyclerView empListRecyclerView;
    private List<ItemModel> employeeModels;
    private SendMessageAdapter sendMessageAdapter;
    private SparseArray<Integer> employeeIdToIndexSparse;

    private List<CountMessageModel> countMessageModelList;
    private List<RetrieveMessageModel> retrieveMessageModelList,messages;
    private int selectedEmployeeId;
    private String selectedEmployeeName;
    private MessageAdapter messageAdapter;

    private TextView selected_employee_name,selectedCompanyNameChat;
    private ImageView emp_chat_profile_pic,action_bar_back_button_chat;
    private EditText message;
    private FloatingActionButton sendFab,send_broadcast_message;
    private RecyclerView chat_recycler_view;
    private JSONObject json;
    private Socket socket;
    private View message_chat_layout_container;
    private Menu menu;
    private HashSet<Integer> selectedEmployeeHashSet;
    private String broadCastMessageToSend;
    private SearchView searchView;

    public static boolean showMessageNotification=true;

    @Override
    public void onBackPressed() {

        showMessageNotification=true;

        if(isAdmin){
            if(emp_list_container.getVisibility()==View.GONE){
                emp_list_container.setVisibility(View.VISIBLE);
                message_chat_layout_container.setVisibility(View.GONE);
                if(retrieveMessageModelList != null){
                    retrieveMessageModelList.clear();
                    messageAdapter.setMessages(retrieveMessageModelList);
                }
                progressContainer.setVisibility(View.VISIBLE);
                updateLastSeen(true);
            }else{
                socket.off("received");
                finish();
            }
        }else {
            socket.off("received");
            progressContainer.setVisibility(View.VISIBLE);
            updateLastSeen(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(sendMessageAdapter == null){
            GlobalFunctions.dialogMessageShow("Employee is not created yet",this);
            return false;
        }

        switch (item.getItemId()){
            case R.id.menu_broadcast_not_selected:
                sendMessageAdapter.setEmployeeListData(true);
                item.setVisible(false);
                menu.findItem(R.id.menu_broadcast_selected).setVisible(true);
                menu.findItem(R.id.menu_employee_selection).setVisible(true);
                send_broadcast_message.show();
                isBroadCastMessage=true;
                break;
            case R.id.menu_broadcast_selected:
                sendMessageAdapter.setEmployeeListData(false);
                item.setVisible(false);
                menu.findItem(R.id.menu_broadcast_not_selected).setVisible(true);
                menu.findItem(R.id.menu_employee_selection).setVisible(false);
                send_broadcast_message.hide();
                isBroadCastMessage=false;
                isAllEmployeeSelected=false;
                menu.findItem(R.id.menu_employee_selection).setIcon(R.drawable.ic_disselect_all_employee);
                employeeSelection();
                break;
            case R.id.menu_employee_selection:
                if(!isAllEmployeeSelected){
                    isAllEmployeeSelected=true;
                    item.setIcon(R.drawable.ic_all_employee_selected);
                    employeeSelection();
                }else{
                    isAllEmployeeSelected=false;
                    item.setIcon(R.drawable.ic_disselect_all_employee);
                    employeeSelection();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void employeeSelection(){
        if(isAllEmployeeSelected){
            for(int i=0;i<employeeModels.size();i++){
                selectedEmployeeHashSet.add(employeeModels.get(i).getADMIN_EMP_ID());
                sendMessageAdapter.notifyItemChanged(i);
            }
        }else{
            selectedEmployeeHashSet.clear();
            for(int i=0;i<employeeModels.size();i++){
                sendMessageAdapter.notifyItemChanged(i);
            }
        }
    }

    private void updateLastSeen(final boolean fromBackPress){
        messageAPIInterface.updateLastSeen(Constants.getAdminEmpID(MessageActivity.this),selectedEmployeeId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        progressContainer.setVisibility(View.GONE);
                        if(!isAdmin && fromBackPress){
                            finish();
                        }else if(isAdmin && callAfterAdapterCreation){
                            getEmployeeMessageCount();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        if(!isAdmin){
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        employeeIdToIndexSparse=new SparseArray<>();
        setSupportActionBar(findViewById(R.id.toolbar_all));
        empListRecyclerView=findViewById(R.id.emp_list_recycler_view);
        progressContainer=findViewById(R.id.progressContainer);
        emp_list_container=findViewById(R.id.emp_list_container);
        message_chat_layout_container=findViewById(R.id.message_chat_layout_container);
        selected_employee_name=findViewById(R.id.selected_employee_name);
        emp_chat_profile_pic=findViewById(R.id.emp_chat_profile_pic);
        selectedCompanyNameChat=findViewById(R.id.selectedCompanyNameChat);
        action_bar_back_button_chat=findViewById(R.id.action_bar_back_button_chat);
        message=findViewById(R.id.message);
        sendFab=findViewById(R.id.sendFab);
        send_broadcast_message=findViewById(R.id.send_broadcast_message);
        chat_recycler_view=findViewById(R.id.chat_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        chat_recycler_view.setLayoutManager(layoutManager);
        selectedEmployeeHashSet=new HashSet<>();
        isBroadCastMessage=false;
        isAllEmployeeSelected=false;
        callAfterAdapterCreation=false;
        emp_chat_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.person_icon));

        ((TextView)findViewById(R.id.page_title)).setText("Send Message");
        ImageView back_btn=findViewById(R.id.action_bar_back_button);
        action_bar_back_button_chat=findViewById(R.id.action_bar_back_button_chat);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        action_bar_back_button_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView)findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        selectedCompanyNameChat.setText(Constants.getLoggedInUserCompanyName());

        LinearLayoutManager empListLayoutManager = new LinearLayoutManager(this);
        empListRecyclerView.setLayoutManager(empListLayoutManager);

        apiInterFace= ApiClient.getClient(this).create(APIInterFace.class);
        messageAPIInterface=ApiClient.getClient(this).create(APIInterFace.class);

        messageAdapter=new MessageAdapter(MessageActivity.this,Constants.getAdminEmpID(this));
        chat_recycler_view.setAdapter(messageAdapter);

        isAdmin=getIntent().getExtras().getBoolean("callFrom");

        if(isAdmin){

            emp_list_container.setVisibility(View.VISIBLE);
            message_chat_layout_container.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            getEmployeeList();
        }else{
            showMessageNotification=false;
            emp_list_container.setVisibility(View.GONE);
            message_chat_layout_container.setVisibility(View.VISIBLE);
            selectedEmployeeId=Constants.getAdminAdminEmpId(this);
            selectedEmployeeName=Constants.getLoggedInEmployeeName();
            selected_employee_name.setText("Admin");
            getSelectedEmployeeChat();
        }

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!socket.connected()){
                    ShowToast.showToast(MessageActivity.this,"Messaging is not Available at the Moment");
                    return;
                }

                RetrieveMessageModel messageModel=new RetrieveMessageModel();
                messageModel.setMESSAGE_FROM(Constants.getAdminEmpID(MessageActivity.this));
                messageModel.setTIME(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());

                if(!isBroadCastMessage){
                    if(!TextUtils.isEmpty(message.getText().toString())){
                        messageModel.setMESSAGE(message.getText().toString().trim());
                        messageModel.setMESSAGE_TO(selectedEmployeeId);
                        socket.emit("new message", messageModel.toJson(selectedEmployeeName));
                        messages.add(messageModel);
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        message.getText().clear();
                        chat_recycler_view.scrollToPosition(messages.size() - 1);
                    }
                }else{
                    messageModel.setMESSAGE(broadCastMessageToSend);
                    Iterator<Integer> itr = selectedEmployeeHashSet.iterator();
                    while(itr.hasNext()) {
                        Integer employeeId =itr.next();
                        messageModel.setMESSAGE_TO(employeeId);
                        socket.emit("new message", messageModel.toJson("Admin"));
                    }
                }

            }
        });

        send_broadcast_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedEmployeeHashSet == null || selectedEmployeeHashSet.isEmpty()){
                    GlobalFunctions.failDialogMessageShow("Please select Employees to send message",MessageActivity.this);
                    return;
                }

                BroadCastMEsageToEmployeeBottomFragment.newInstance(new BroadCastMEsageToEmployeeBottomFragment.MessageToBroadCast() {
                    @Override
                    public void callback(String broadCastMessage) {
                       broadCastMessageToSend=broadCastMessage;
                       GlobalFunctions.hideKeyboard(MessageActivity.this);
                       sendFab.callOnClick();
                    }
                }).show(getSupportFragmentManager(),"BroadCast Message");
            }
        });

        createSocketForMessage();

    }

    private void getEmployeeList(){
        apiInterFace.getEmployeeList()
                .enqueue(new Callback<List<ItemModel>>() {
                    @Override
                    public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {

                        if(!response.isSuccessful()){
                            progressContainer.setVisibility(View.GONE);
                            return;
                        }

                        employeeModels=response.body();
                        if(employeeModels!=null && employeeModels.size()>0){
                                getEmployeeMessageCount();
                        }else{
                            progressContainer.setVisibility(View.GONE);
                            GlobalFunctions.dialogMessageShow("Employee is not created yet",MessageActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                    }
                });
    }

    private void getEmployeeMessageCount(){

        messageAPIInterface.countMessages(Constants.getAdminEmpID(MessageActivity.this))
                .enqueue(new Callback<List<CountMessageModel>>() {
                    @Override
                    public void onResponse(Call<List<CountMessageModel>> call, Response<List<CountMessageModel>> response) {

                        if(response.isSuccessful()){
                            countMessageModelList=response.body();

                            for(int i=0;i<employeeModels.size();++i){
                                ItemModel employeeModel=employeeModels.get(i);
                                employeeIdToIndexSparse.put(employeeModel.getADMIN_EMP_ID(),i);
                                for(int j=0;j<countMessageModelList.size();j++){
                                    CountMessageModel countMessageModel=countMessageModelList.get(j);
                                    if(employeeModel.getADMIN_EMP_ID().equals(countMessageModel.getMESSAGE_FROM())){
                                        employeeModel.setMessageCount(countMessageModel.getMESSAGE_COUNT());
                                    }
                                }
                            }

                            if(sendMessageAdapter == null){
                                callAfterAdapterCreation=true;
                                sendMessageAdapter=new SendMessageAdapter(MessageActivity.this,employeeModels, selectedEmployeeHashSet,
                                        new SendMessageAdapter.SendMessageCallback() {
                                            @Override
                                            public void callback(ItemModel itemModel) {
                                                showMessageNotification=false;
                                                getEmployeeProfilePic(itemModel.getITEM_ID());
                                                selected_employee_name.setText(itemModel.getITEM_NAME().trim());
                                                message_chat_layout_container.setVisibility(View.VISIBLE);
                                                emp_list_container.setVisibility(View.GONE);
                                                selectedEmployeeId=itemModel.getADMIN_EMP_ID();
                                                selectedEmployeeName="Admin";
                                                itemModel.setMessageCount(0);
                                                getSelectedEmployeeChat();
                                            }
                                        });

                                empListRecyclerView.setAdapter(sendMessageAdapter);
                            }else{
                                sendMessageAdapter.setEmployeeListData(employeeModels);
                            }
                        }

                        progressContainer.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<List<CountMessageModel>> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        ShowToast.showToast(MessageActivity.this,"Messaging not available currently");
                        finish();
                    }
                });

    }

    private void getSelectedEmployeeChat(){

        progressContainer.setVisibility(View.VISIBLE);
        // The chat has its list before the history arrives, so a message sent or received meanwhile can be added.
        messages=new ArrayList<>();
        messageAdapter.setMessages(messages);

        messageAPIInterface.getRetrieveMessages(selectedEmployeeId, Constants.getAdminEmpID(MessageActivity.this))
                .enqueue(new Callback<List<RetrieveMessageModel>>() {
                    @Override
                    public void onResponse(Call<List<RetrieveMessageModel>> call, Response<List<RetrieveMessageModel>> response) {
                        if(response.isSuccessful()){
                            retrieveMessageModelList=response.body();
                            getMessages();
                            updateLastSeen(false);
                        }else{
                            progressContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RetrieveMessageModel>> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                    }
                });
    }

    public void getMessages(){
        messages=new ArrayList<>();
        RetrieveMessageModel previous=null,messageModel;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

        if(retrieveMessageModelList != null){
            for(RetrieveMessageModel retrieveMessageModel : retrieveMessageModelList){
                // a date header row (MESSAGE_FROM DATE_MESSAGE_ID) is inserted whenever the day changes
                if(previous!=null){
                    messageModel=new RetrieveMessageModel();
                    String previousDate=simpleDateFormat.format(previous.getTIME());
                    String currentDate=simpleDateFormat.format(retrieveMessageModel.getTIME());
                    if(!previousDate.equals(currentDate)){
                        if(GlobalFunctions.isToday(retrieveMessageModel.getTIME())){
                            messageModel.setMESSAGE("Today");
                        }else if(GlobalFunctions.isYesterday(retrieveMessageModel.getTIME())){
                            messageModel.setMESSAGE("Yesterday");
                        }else {
                            messageModel.setMESSAGE(currentDate);
                        }
                        messageModel.setMESSAGE_FROM(RetrieveMessageModel.DATE_MESSAGE_ID);
                        messageModel.setTIME(0L);
                        messages.add(messageModel);
                    }
                }else{
                    messageModel=new RetrieveMessageModel();
                    String currentDate=simpleDateFormat.format(retrieveMessageModel.getTIME());

                    if(GlobalFunctions.isToday(retrieveMessageModel.getTIME())){
                        messageModel.setMESSAGE("Today");
                    }else if(GlobalFunctions.isYesterday(retrieveMessageModel.getTIME())){
                        messageModel.setMESSAGE("Yesterday");
                    }else {
                        messageModel.setMESSAGE(currentDate);
                    }

                    messageModel.setMESSAGE_FROM(RetrieveMessageModel.DATE_MESSAGE_ID);
                    messageModel.setTIME(0L);
                    messages.add(messageModel);
                }

                if(retrieveMessageModel.getMESSAGE_TO() == selectedEmployeeId || retrieveMessageModel.getMESSAGE_FROM() == selectedEmployeeId){
                    messages.add(retrieveMessageModel);
                }
                previous=retrieveMessageModel;
            }
        }

        messageAdapter.setMessages(messages);
        chat_recycler_view.scrollToPosition(messageAdapter.getItemCount() == 0 ? 0 : messageAdapter.getItemCount() - 1);
    }

    private void getEmployeeProfilePic(Integer itemId){

        apiInterFace.getEmployeeProfilePic(itemId)
                .enqueue(new Callback<JsonObject>() {
                    String message;
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        JsonObject mainResponse = response.body();

                        if(mainResponse != null && mainResponse.get("response") != null && !mainResponse.get("response").equals(JsonNull.INSTANCE)) {
                            message = mainResponse.get("response").getAsString();
                            if(message.equalsIgnoreCase("error")) {
                                progressContainer.setVisibility(View.GONE);
                                emp_chat_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.person_icon));
                            } else {
                                GlobalFunctions.getFile(message, MessageActivity.this, emp_chat_profile_pic,
                                        new GlobalFunctions.ProfilePicSet() {
                                            @Override
                                            public void callback() {
                                                progressContainer.setVisibility(View.GONE);
                                            }
                                        });
                            }

                        } else {
                            emp_chat_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.person_icon));
                            progressContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        Toast.makeText(MessageActivity.this, "Failed to connect to Server for profile pic", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void createSocketForMessage(){
        try
        {
            socket = SocketManager.get(this).getSocket();
            socket.on("received", new Emitter.Listener(){
                @Override
                public void call(final Object... args){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                json = new JSONObject(args[0].toString());
                                RetrieveMessageModel message=RetrieveMessageModel.fromJson(json);
                                if(emp_list_container.getVisibility()==View.VISIBLE){
                                        int position=employeeIdToIndexSparse.get(message.getMESSAGE_FROM());
                                        employeeModels.get(position).incrementMessageCount();
                                        sendMessageAdapter.notifyItemChanged(position);
                                }else if(isAdmin && message.getMESSAGE_FROM() != selectedEmployeeId){
                                    return;
                                }else{
                                    messages.add(message);
                                    messageAdapter.notifyItemInserted(messages.size()-1);
                                    chat_recycler_view.scrollToPosition(messages.size()-1);
                                }

                            }catch(Exception e){e.printStackTrace();}
                        }
                    });
                }
            });

        }catch (Exception e){e.printStackTrace();}
    }
}
