/*
 * Keeps the six text views of one history row, looked up once when the holder is made.
 */
package com.garvirel.alo.salvesenha;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one history entry, in detalhe_lista_historico.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    TextView servico, usuario, detalhe, Senha, Url, dataModificaco;

    public ViewHolder(@NonNull View itemView) {
        // Each field takes the view whose id has its own name; binding later sets text on these
        // without searching the row again.
        super(itemView);
        servico = itemView.findViewById(R.id.servico);
        usuario = itemView.findViewById(R.id.usuario);
        detalhe = itemView.findViewById(R.id.detalhe);
        Senha = itemView.findViewById(R.id.Senha);
        Url = itemView.findViewById(R.id.Url);
        dataModificaco = itemView.findViewById(R.id.dataModificaco);
    }
}
