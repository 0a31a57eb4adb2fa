/*
 * Binds history entries to list rows, inflating detalhe_lista_historico for each one. Each
 * position reads a Servico and a DAO from two lists that the caller keeps index-aligned. It labels
 * the account, user, detail, password, url and dataAlteracao fields with fixed text prefixes.
 */
package com.garvirel.alo.salvesenha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapeterRecycleView extends RecyclerView.Adapter {

    private List<Servico> ListServicos;
    private List<DAO> ListDatas;
    private Context context;

    /**
     * The constructor stores the caller's list references without copying them, so the adapter
     * shows whatever the lists hold when rows are bound.
     */
    AdapeterRecycleView(Context context, List<Servico> listServico, List<DAO> listDatas) {
        this.ListServicos = listServico;
        this.ListDatas = listDatas;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.detalhe_lista_historico, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder in this class only ever returns this adapter's
        // ViewHolder.
        ViewHolder mHolder = (ViewHolder) holder;
        Servico servico = ListServicos.get(position);
        DAO dao = ListDatas.get(position);



        mHolder.servico.setText(String.format("Serviço:    %s", servico.getServico()));
        mHolder.usuario.setText(String.format("Usuario:    %s", servico.getUsuario()));
        mHolder.detalhe.setText(String.format("Detalhe:    %s", servico.getDetalhe()));
        mHolder.Senha.setText(String.format("Senha:    %s", servico.getSenha()));
        mHolder.Url.setText(String.format("Url:    %s", servico.getUrl()));
        mHolder.dataModificaco.setText(String.format("Data Alteração:    %s", dao.getDataAlteracao()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the service list only, so ListDatas needs at least as many entries,
        // or get(position) on it throws.
        return this.ListServicos.size();
    }
}
