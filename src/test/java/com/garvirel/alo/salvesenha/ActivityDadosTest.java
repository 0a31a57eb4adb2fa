/*
 * Drives ActivityDados through its two modes. A new account checks the site filled from the name,
 * the required name and the encrypted password. An opened account is read-only until Edit, and
 * saving an edit copies the earlier values into historico. The other tests cover delete with its
 * confirmation, the copy buttons, opening the site and the history link.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDadosTest extends Telas {

    /** Logs in, saves one account and opens it from the list. */
    static ActivityDados abrirConta() {
        MainActivity main = novaConta(entrar(), "Banco", "ana", "s3nha", "www.banco.com.br", "nota", "det");
        // Item 0 is the account just saved, as the list holds only that one.
        shadowOf((ListView) main.findViewById(R.id.ListaContas)).performItemClick(0);
        return proxima(main, ActivityDados.class);
    }

    @Test
    public void aNewAccountFillsItsSiteAndNeedsAName() {
        MainActivity main = entrar();
        clicar(main, R.id.BtNovaConta);
        ActivityDados dados = proxima(main, ActivityDados.class);

        digitar(dados, R.id.EdCategoria, "Meu Banco");
        assertEquals("www.meubanco.com.br", texto(dados, R.id.EdUrl));

        // Only spaces counts as no name, so saving fails with the error and writes no row.
        digitar(dados, R.id.EdCategoria, "  ");
        clicar(dados, R.id.IBsalvar);
        assertEquals(s(R.string.conta_obrigatorio), erro(dados, R.id.EdCategoria));
        assertTrue(consulta("select * from contacts").isEmpty());

        digitar(dados, R.id.EdCategoria, "Banco");
        digitar(dados, R.id.EdPassword, "s3nha");
        clicar(dados, R.id.IBsalvar);
        String pass = consulta("select pass from contacts where conta = ?", "Banco").get(0);
        // The stored value is ciphertext that decrypts back to what was typed.
        assertNotEquals("s3nha", pass);
        assertEquals("s3nha", banco().DesCripotografar(pass));

        main = proxima(dados, MainActivity.class);
        // Saving returns to MainActivity with the new account first in the list.
        assertEquals("Banco", ((ListView) main.findViewById(R.id.ListaContas)).getAdapter().getItem(0));
    }

    @Test
    public void anOpenedAccountIsReadOnlyUntilEditAndEditKeepsTheOldValuesInTheHistory() {
        ActivityDados dados = abrirConta();
        assertEquals("Banco", texto(dados, R.id.EdCategoria));
        assertEquals("s3nha", texto(dados, R.id.EdPassword));
        assertEquals("www.banco.com.br", texto(dados, R.id.EdUrl));
        assertEquals("nota", texto(dados, R.id.EdNota));
        // An opened account starts with its fields and Save disabled, while Edit and Delete are
        // enabled.
        assertFalse(dados.findViewById(R.id.EdCategoria).isEnabled());
        assertFalse(dados.findViewById(R.id.IBsalvar).isEnabled());
        assertTrue(dados.findViewById(R.id.IBeditar).isEnabled());
        assertTrue(dados.findViewById(R.id.IBexcluir).isEnabled());

        clicar(dados, R.id.IBeditar);
        assertTrue(dados.findViewById(R.id.EdCategoria).isEnabled());
        assertTrue(dados.findViewById(R.id.IBsalvar).isEnabled());
        digitar(dados, R.id.EdCategoria, "Banco Novo");
        digitar(dados, R.id.EdPassword, "nova");
        clicar(dados, R.id.IBsalvar);

        assertEquals(s(R.string.alterado_sucesso), toast());
        // consulta joins the columns with '|', so splitting gives them back in select order.
        String[] conta = consulta("select conta, pass from contacts").get(0).split("\\|");
        assertEquals("Banco Novo", conta[0]);
        assertEquals("nova", banco().DesCripotografar(conta[1]));
        // The history row holds the values from before the edit, the password still encrypted.
        String[] antes = consulta("select conta, user, pass, url, dataAlteracao from historico").get(0).split("\\|");
        assertEquals("Banco", antes[0]);
        assertEquals("ana", antes[1]);
        assertEquals("s3nha", banco().DesCripotografar(antes[2]));
        assertEquals("www.banco.com.br", antes[3]);
        // The change date is written as today in dd/MM/yy.
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), antes[4]);
    }

    @Test
    public void deleteRemovesTheAccountOnlyWhenConfirmed() {
        ActivityDados dados = abrirConta();

        clicar(dados, R.id.IBexcluir);
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves the account in place.
        clicar(pergunta.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, consulta("select * from contacts").size());

        clicar(dados, R.id.IBexcluir);
        clicar(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(s(R.string.excluido_sucesso), toast());
        assertTrue(consulta("select * from contacts").isEmpty());
        MainActivity main = proxima(dados, MainActivity.class);
        assertEquals(0, ((ListView) main.findViewById(R.id.ListaContas)).getAdapter().getCount());
    }

    @Test
    public void copyButtonsPutTheirFieldOnTheClipboard() {
        ActivityDados dados = abrirConta();
        ClipboardManager clipboard = (ClipboardManager) dados.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each pair is a copy button and the field whose text it should put on the clipboard.
        int[][] botoes = {{R.id.BtCopySistema, R.id.EdCategoria}, {R.id.BtCopyuser, R.id.EdUsuario},
                {R.id.BtCopySenha, R.id.EdPassword}, {R.id.BtCopySite, R.id.EdUrl},
                {R.id.BtCopyNota, R.id.EdNota}, {R.id.BtCopyDetalhe, R.id.Eddetalhe}};
        for (int[] botao : botoes) {
            clicar(dados, botao[0]);
            assertEquals(texto(dados, botao[1]), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }

        // With the note emptied, its copy button shows campo_vazio.
        digitar(dados, R.id.EdNota, "");
        clicar(dados, R.id.BtCopyNota);
        assertEquals(s(R.string.campo_vazio), toast());
    }

    @Test
    public void theSiteLinkOpensTheUrlUnlessItIsBlank() {
        ActivityDados dados = abrirConta();

        clicar(dados, R.id.IBabrirUrl);
        Intent site = shadowOf(dados).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.banco.com.br", site.getDataString());

        // A site of only a space is rejected with url_incorreto.
        digitar(dados, R.id.EdUrl, " ");
        clicar(dados, R.id.IBabrirUrl);
        assertEquals(s(R.string.url_incorreto), toast());
    }

    @Test
    public void theHistoryButtonOpensThisAccountsHistory() {
        ActivityDados dados = abrirConta();

        clicarTexto(dados, R.string.historico);
        Intent historico = shadowOf(dados).getNextStartedActivity();
        assertEquals(ActivityHistorico.class.getName(), historico.getComponent().getClassName());
        assertEquals(consulta("select id from contacts").get(0), String.valueOf(historico.getIntExtra("id", -1)));
        // The history intent carries the readable password, as the field shows it, not the stored
        // ciphertext.
        assertEquals("s3nha", historico.getStringExtra("pass"));
    }
}
