/*
 * Drives ActivitySettings and the screens it opens. Each button opens its screen, Back from each
 * returns to settings, and Back from settings shows the account list. Changing the password checks
 * its errors in turn and leaves only the new one able to log in. The access report lists each
 * login try.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySettingsTest extends Telas {

    static ActivitySettings configuracoes(MainActivity main) {
        clicar(main, R.id.BtConfiguracoes);
        return proxima(main, ActivitySettings.class);
    }

    static ActivityAlterarSenha alterarSenha() {
        ActivitySettings settings = configuracoes(entrar());
        clicar(settings, R.id.BtAlterarSenha);
        return proxima(settings, ActivityAlterarSenha.class);
    }

    static boolean loginAceita(String senha) {
        // A login counts as accepted when MainActivity swaps to the list layout.
        return login(senha).findViewById(R.id.layoutLista).getVisibility() == View.VISIBLE;
    }

    @Test
    public void settingsOpensEachScreenAndBackFromEachReturnsToIt() {
        ActivitySettings settings = configuracoes(entrar());
        int[] botoes = {R.id.BtAlterarSenha, R.id.BtRelatorio, R.id.BtBackup, R.id.BtBackupCopia};
        Class<?>[] telas = {ActivityAlterarSenha.class, Activity_Acesso.class, ActivityBackup.class,
                ActivityBackupCopy.class};
        for (int i = 0; i < botoes.length; i++) {
            clicar(settings, botoes[i]);
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(telas[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity tela = abrir((Class<Activity>) telas[i], intent);
            tela.onBackPressed();
            // Back from each screen must start ActivitySettings again.
            proxima(tela, ActivitySettings.class);
        }

        settings.onBackPressed();
        MainActivity main = proxima(settings, MainActivity.class);
        // Back from settings skips the login, because the earlier login set DAO.ACESSO.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLista).getVisibility());
    }

    @Test
    public void changingThePasswordShowsEachErrorAndThenOnlyTheNewOneLogsIn() {
        ActivityAlterarSenha alterar = alterarSenha();

        // A wrong current password is caught before the new one is looked at.
        digitar(alterar, R.id.EDsenhaAntiga, "errada123");
        clicarTexto(alterar, R.string.alterar);
        assertEquals(s(R.string.senha_atual_incorreta), erro(alterar, R.id.EDsenhaAntiga));

        digitar(alterar, R.id.EDsenhaAntiga, SENHA);
        digitar(alterar, R.id.EDNovaSenha, "novasenha1");
        digitar(alterar, R.id.EdConfirmeSenha, "novasenha2");
        clicarTexto(alterar, R.string.alterar);
        assertEquals(s(R.string.senha_nao_confere), erro(alterar, R.id.EdConfirmeSenha));

        // "curta" has 5 characters, under the minimum of 8; "novasenha1" has 10.
        digitar(alterar, R.id.EDNovaSenha, "curta");
        digitar(alterar, R.id.EdConfirmeSenha, "curta");
        clicarTexto(alterar, R.string.alterar);
        assertEquals(s(R.string.minimo_oito_caracteres), erro(alterar, R.id.EDNovaSenha));

        digitar(alterar, R.id.EDNovaSenha, "novasenha1");
        digitar(alterar, R.id.EdConfirmeSenha, "novasenha1");
        ((TextView) alterar.findViewById(R.id.EdConfirmeSenha)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(s(R.string.senha_alterada_sucesso), toast());
        proxima(alterar, ActivitySettings.class);

        assertTrue(loginAceita("novasenha1"));
        // The old password no longer logs in.
        assertFalse(loginAceita(SENHA));
    }

    @Test
    public void theCheckedBoxShowsTheQuestionAndStoresTheNewAnswer() {
        ActivityAlterarSenha alterar = alterarSenha();
        digitar(alterar, R.id.EDsenhaAntiga, SENHA);
        digitar(alterar, R.id.EDNovaSenha, "novasenha1");
        digitar(alterar, R.id.EdConfirmeSenha, "novasenha1");

        clicar(alterar, R.id.CBresposta);
        TextInputLayout pergunta = alterar.findViewById(R.id.InputLayout_3);
        assertEquals(View.VISIBLE, pergunta.getVisibility());
        // The question hint comes from the user registered at login.
        assertEquals("Nome do gato?", pergunta.getHint().toString());

        clicarTexto(alterar, R.string.alterar);
        // With the box checked, an empty answer blocks the change.
        assertEquals(s(R.string.reposta_secreta_obrigatoria), erro(alterar, R.id.EdrespostaSecreta));

        digitar(alterar, R.id.EdrespostaSecreta, "Frajola");
        clicarTexto(alterar, R.string.alterar);
        assertEquals(s(R.string.senha_alterada_sucesso), toast());
        String resposta = consulta("select resposta from usuario").get(0);
        // The new answer is stored encrypted.
        assertEquals("Frajola", banco().DesCripotografar(resposta));
    }

    @Test
    public void theAccessReportListsEachTryNewestFirst() {
        MainActivity main = entrar();
        // The right login in entrar and this wrong try give two rows in acesso.
        loginAceita("errada123");
        ActivitySettings settings = configuracoes(main);
        clicar(settings, R.id.BtRelatorio);
        Activity_Acesso relatorio = proxima(settings, Activity_Acesso.class);

        TableLayout tabela = relatorio.findViewById(R.id.table_main);
        // A header row plus one row per try: 1 + 2 = 3, with the wrong try, made last, in row 1.
        assertEquals(3, tabela.getChildCount());
        TableRow errada = (TableRow) tabela.getChildAt(1);
        TableRow certa = (TableRow) tabela.getChildAt(2);
        String hoje = new SimpleDateFormat("dd/MM/yy").format(new Date());
        // Each cell is padded with a space on both sides, and the date shows as dd/MM/yy.
        assertEquals(" " + hoje + " ", ((TextView) certa.getChildAt(0)).getText().toString());
        // The report shows the typed password decrypted.
        assertEquals(" " + SENHA + " ", ((TextView) certa.getChildAt(2)).getText().toString());
        assertEquals("Permitido", ((TextView) certa.getChildAt(3)).getText().toString());
        assertEquals(" errada123 ", ((TextView) errada.getChildAt(2)).getText().toString());
        TextView negado = (TextView) errada.getChildAt(3);
        assertEquals("Negado", negado.getText().toString());
        // A denied try is shown in red.
        assertEquals(Color.RED, negado.getCurrentTextColor());

        // With DAO.ACESSO back at 0, the report shows only its header row.
        DAO.ACESSO = 0;
        relatorio = abrir(Activity_Acesso.class, new Intent());
        assertEquals(1, ((TableLayout) relatorio.findViewById(R.id.table_main)).getChildCount());
    }
}
