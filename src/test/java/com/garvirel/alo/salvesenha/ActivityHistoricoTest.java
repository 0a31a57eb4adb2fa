/*
 * Checks ActivityHistorico with accounts that have been saved and edited through the real screens.
 * An account's history holds its earlier versions, oldest first. An account with no history shows
 * the empty view, and the search button lists the history of every account. Without a login the
 * list gets no adapter.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ActivityHistoricoTest extends Telas {

    /** Opens the first account of the list, changes its name and password and saves it. */
    static MainActivity editar(MainActivity main, String conta, String senha) {
        // Always opens list item 0, so with several accounts it edits the first saved one.
        shadowOf((ListView) main.findViewById(R.id.ListaContas)).performItemClick(0);
        ActivityDados dados = proxima(main, ActivityDados.class);
        clicar(dados, R.id.IBeditar);
        digitar(dados, R.id.EdCategoria, conta);
        digitar(dados, R.id.EdPassword, senha);
        clicar(dados, R.id.IBsalvar);
        return proxima(dados, MainActivity.class);
    }

    /**
     * conta is the list position of the account whose history is opened.
     */
    static ActivityHistorico historico(MainActivity main, int conta) {
        shadowOf((ListView) main.findViewById(R.id.ListaContas)).performItemClick(conta);
        ActivityDados dados = proxima(main, ActivityDados.class);
        clicarTexto(dados, R.string.historico);
        return proxima(dados, ActivityHistorico.class);
    }

    @SuppressWarnings("unchecked")
    static String item(RecyclerView lista, int posicao, int campo) {
        // A fresh holder bound to the given position reads one row without depending on which rows
        // the RecyclerView has laid out.
        RecyclerView.ViewHolder holder = lista.getAdapter().createViewHolder(lista, 0);
        lista.getAdapter().bindViewHolder(holder, posicao);
        return ((TextView) holder.itemView.findViewById(campo)).getText().toString();
    }

    @Test
    public void anAccountEditedTwiceListsItsTwoEarlierVersions() {
        MainActivity main = novaConta(entrar(), "Banco", "ana", "primeira", "www.banco.com.br", "", "");
        main = editar(main, "Banco 2", "segunda");
        main = editar(main, "Banco 3", "terceira");

        ActivityHistorico historico = historico(main, 0);
        RecyclerView lista = historico.findViewById(R.id.recicleView);
        // Two edits give two entries: the first and the second version, while the third is the
        // current account.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Serviço:    Banco", item(lista, 0, R.id.servico));
        assertEquals("Usuario:    ana", item(lista, 0, R.id.usuario));
        assertEquals("Senha:    primeira", item(lista, 0, R.id.Senha));
        assertEquals("Url:    www.banco.com.br", item(lista, 0, R.id.Url));
        // Entry 1 is the second version, so entries run from oldest to newest.
        assertEquals("Senha:    segunda", item(lista, 1, R.id.Senha));
        // A row that shows a real change date does not end in "null".
        assertFalse(item(lista, 1, R.id.dataModificaco).endsWith("null"));

        historico.onBackPressed();
        // Back returns to the account with its current values, still read-only.
        ActivityDados dados = proxima(historico, ActivityDados.class);
        assertEquals("Banco 3", texto(dados, R.id.EdCategoria));
        assertEquals("terceira", texto(dados, R.id.EdPassword));
        assertFalse(dados.findViewById(R.id.EdPassword).isEnabled());
    }

    @Test
    public void anAccountWithNoHistoryShowsTheEmptyViewAndTheSearchListsEveryAccount() {
        MainActivity main = novaConta(entrar(), "Banco", "ana", "primeira", "", "", "");
        main = editar(main, "Banco 2", "segunda");
        main = novaConta(main, "Email", "ana@x", "outra", "", "", "");

        // Position 1 is Email, which was never edited.
        ActivityHistorico historico = historico(main, 1);
        assertEquals(View.VISIBLE, historico.findViewById(R.id.linerLayout4).getVisibility());
        assertEquals(View.INVISIBLE, historico.findViewById(R.id.recicleView).getVisibility());

        clicar(historico, R.id.BTbuscarHistorico);
        RecyclerView lista = historico.findViewById(R.id.recicleView);
        assertEquals(View.VISIBLE, lista.getVisibility());
        // The search lists every account's history: only Banco's one entry.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Serviço:    Banco", item(lista, 0, R.id.servico));
    }

    @Test
    public void theSearchWithNoHistoryAtAllSaysSo() {
        ActivityHistorico historico = historico(novaConta(entrar(), "Banco", "", "x", "", "", ""), 0);

        clicar(historico, R.id.BTbuscarHistorico);
        // With no history at all, the search shows nenhum_registro instead of a list.
        assertEquals(s(R.string.nenhum_registro), toast());
    }

    @Test
    public void withoutALoginTheHistoryStaysEmpty() {
        // Opened straight away, with no login.
        ActivityHistorico historico = abrir(ActivityHistorico.class, new Intent().putExtra("id", 1));

        assertEquals(0, DAO.ACESSO);
        assertNull(((RecyclerView) historico.findViewById(R.id.recicleView)).getAdapter());
    }
}
