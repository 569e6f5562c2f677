package com.teltara.eubluelink.fragments.history;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.adapters.SDMMessageListAdapter;
import com.teltara.eubluelink.callback.DismissListener;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.inbox.EURecordInboxItem;
import teltara.euapi.model.inbox.EURecordInboxResponse;

public class MessageHistoryFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SDMMessageListAdapter adapter;

    public static MessageHistoryFragment newInstance() {
        return new MessageHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.id_message_history_list);
        RippleView refreshHistoryButton = v.findViewById(R.id.id_msg_refresh_history_btn);
        RippleClickHelper.setDebouncedClickListener(refreshHistoryButton, this);
        setupList();
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SDMMessageListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void fetchInbox() {
        showServerProgress();

        new SDMInfoViewModel(this).getInboxMessages(new
                WeakResponseCallback<EURecordInboxResponse>(
                this,
                ErrorHandlingObserver.ServiceType.INBOX
        ) {
                                          @Override
                                          public void onSuccess(EURecordInboxResponse data) {
                                              super.onSuccess(data);
                                              adapter.setItems(data.getResMsg());
                                              markMessagesRead();
                                          }
                                      }
        );
    }


    private void markMessagesRead() {
        //Clear message flag
        EUUserInfo.getInstance().setHasUnreadMessage(false);

        //Create array of id for unread message
        ArrayList<String> array = new ArrayList<>();

        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            for (EURecordInboxItem data : adapter.getItems()) {
                if (!data.isConfirmedYn()) {
                    array.add(data.getRecordId());
                }
            }
        }

        if (!array.isEmpty()) {
            for (String id : array) {
                //Confirm each unread message
                if (id != null)
                    new SDMInfoViewModel().deleteMessage(id, new
                            ErrorHandlingObserver<EUBaseResponse>());
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        fetchInbox();
    }
    public void refresh (DismissListener listener, final Dialog progressDialog) {
        new SDMInfoViewModel(this).getInboxMessages(new
                WeakResponseCallback<EURecordInboxResponse>(
                this,
                ErrorHandlingObserver.ServiceType.INBOX
        ) {
            @Override
            public void onSuccess(EURecordInboxResponse data) {
                super.onSuccess(data);
                adapter.setItems(data.getResMsg());
                markMessagesRead();
                if (listener != null)
                    listener.onDismiss();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                super.onCallbackCodeError(code, error);
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }
}
