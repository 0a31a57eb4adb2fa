/*
 * Drives the app's screens under Robolectric, starting from the state Telas resets before each
 * test. The first start redirects to registration. Registration reports one error per click, in a
 * fixed order. Login records every attempt in the acesso table and sets the static DAO.ACESSO
 * flag. Later tests build on the Telas helpers cadastrar, entrar and novaConta, so a fault in them
 * shows up in several tests at once. Database state is checked through consulta, whose rows come
 * back as columns joined by '|'.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivityTest extends Telas {

    @Test
    public void freshInstallOpensTheRegistration() {
        MainActivity main = abrir(MainActivity.class, new Intent());

        // With no password registered, MainActivity finishes itself and starts Activity_Cadastro
        // instead of showing the login.
        assertTrue(main.isFinishing());
        assertEquals(Activity_Cadastro.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationShowsEachErrorAndRefusesSemicolon() {
        Activity_Cadastro cadastro = abrir(Activity_Cadastro.class, new Intent());

        // Each click below clears the previous error and expects the next one, in this order:
        // empty password, mismatch, too short, no question, no answer.
        clicar(cadastro, R.id.BTcadastrar);
        assertEquals(s(R.string.necessario_cadastrar), erro(cadastro, R.id.EDcadastroSenha));

        digitar(cadastro, R.id.EDcadastroSenha, "abcdefgh");
        digitar(cadastro, R.id.EdConfirmaSenha, "abcdefgX");
        clicar(cadastro, R.id.BTcadastrar);
        assertEquals(s(R.string.senha_nao_confere), erro(cadastro, R.id.EdConfirmaSenha));
        // A mismatch also empties the confirmation field.
        assertEquals("", texto(cadastro, R.id.EdConfirmaSenha));

        digitar(cadastro, R.id.EDcadastroSenha, "abc");
        digitar(cadastro, R.id.EdConfirmaSenha, "abc");
        clicar(cadastro, R.id.BTcadastrar);
        // Both fields match, but three characters fail the length rule.
        assertEquals(s(R.string.senha_deve_possuir), erro(cadastro, R.id.EDcadastroSenha));

        digitar(cadastro, R.id.EDcadastroSenha, SENHA);
        digitar(cadastro, R.id.EdConfirmaSenha, SENHA);
        clicar(cadastro, R.id.BTcadastrar);
        assertEquals(s(R.string.necessário_criar), erro(cadastro, R.id.EDPerguntaSeg));

        digitar(cadastro, R.id.EDrespostaCad, "Mingau");
        clicar(cadastro, R.id.BTcadastrar);
        // An answer without a question still reports on the question field, but with a different
        // message than when both are empty.
        assertEquals(s(R.string.favor_criar), erro(cadastro, R.id.EDPerguntaSeg));

        digitar(cadastro, R.id.EDrespostaCad, "");
        digitar(cadastro, R.id.EDPerguntaSeg, "Nome do gato?");
        clicar(cadastro, R.id.BTcadastrar);
        assertEquals(s(R.string.favor_inserir), erro(cadastro, R.id.EDrespostaCad));

        ((TextView) cadastro.findViewById(R.id.EDrespostaCad)).append(";");
        // The ';' appended above never reaches the field, so the answer stays empty.
        assertEquals("", texto(cadastro, R.id.EDrespostaCad));
        // None of the refused clicks stored a user row.
        assertTrue(consulta("select * from usuario").isEmpty());
    }

    @Test
    public void goodRegistrationStoresThePasswordEncryptedAndLeadsToTheLogin() {
        cadastrar();

        String senha = consulta("select senha from usuario where id = 1").get(0);
        // The stored value is ciphertext, and decrypting it with a new CriarBanco gives back the
        // typed password.
        assertEquals(SENHA, banco().DesCripotografar(senha));
        MainActivity main = abrir(MainActivity.class, new Intent());
        // Once a password exists, a new start shows the login layout and keeps the list hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutLista).getVisibility());
    }

    @Test
    public void eachLoginTryIsLoggedAndOnlyTheRightPasswordShowsTheList() {
        cadastrar();
        MainActivity main = abrir(MainActivity.class, new Intent());

        digitar(main, R.id.EdSenhaLogin, "errada123");
        clicar(main, R.id.BtEntrar);
        assertEquals(s(R.string.senha_incorreta), erro(main, R.id.EdSenhaLogin));
        assertEquals(View.GONE, main.findViewById(R.id.layoutLista).getVisibility());
        // A wrong password leaves DAO.ACESSO at 0, the value Telas sets before each test.
        assertEquals(0, DAO.ACESSO);

        digitar(main, R.id.EdSenhaLogin, SENHA);
        clicar(main, R.id.BtEntrar);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLista).getVisibility());
        assertEquals(1, DAO.ACESSO);

        // The log stores its date as yy/MM/dd in the default locale, so the expected date is
        // formatted the same way.
        String hoje = new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date());
        List<String> tentativas = consulta("select data, senha, acess from acesso order by id");
        assertEquals(2, tentativas.size());
        // Rows are ordered by id, so the wrong try comes first. Splitting on '|' gives its date,
        // its encrypted password and its acess value.
        String[] errada = tentativas.get(0).split("\\|");
        assertEquals(hoje, errada[0]);
        assertEquals("errada123", banco().DesCripotografar(errada[1]));
        assertEquals("0", errada[2]);
        // The right password is logged with acess 1.
        assertTrue(tentativas.get(1).endsWith("|1"));
    }

    @Test
    public void backFromAnAccountShowsTheListOnlyAfterALogin() {
        cadastrar();
        Intent volta = new Intent().putExtra("controle", 1);
        // The extra controle = 1 alone does not show the list while no login has set DAO.ACESSO.
        MainActivity main = abrir(MainActivity.class, volta);
        assertEquals(View.GONE, main.findViewById(R.id.layoutLista).getVisibility());

        // Setting the static flag directly has the same effect here as a successful login.
        DAO.ACESSO = 1;
        main = abrir(MainActivity.class, volta);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLista).getVisibility());
    }

    @Test
    public void savedAccountsAreListedAndOpenWithTheirValues() {
        MainActivity main = entrar();
        main = novaConta(main, "Banco", "ana", "s3nha", "www.banco.com.br", "nota", "det");
        main = novaConta(main, "Email", "ana@x", "outra", "", "", "");

        ListView lista = main.findViewById(R.id.ListaContas);
        assertEquals(2, lista.getAdapter().getCount());
        // Items are account names in the order they were saved, so index 1 is the second account.
        assertEquals("Email", lista.getAdapter().getItem(1));

        // Clicking the first row opens ActivityDados with every stored field as an extra. The
        // password stays encrypted, and tipo is 1.
        shadowOf(lista).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDados.class.getName(), intent.getComponent().getClassName());
        assertEquals("Banco", intent.getStringExtra("conta"));
        assertEquals("ana", intent.getStringExtra("user"));
        assertEquals("s3nha", banco().DesCripotografar(intent.getStringExtra("pass")));
        assertEquals("www.banco.com.br", intent.getStringExtra("url"));
        assertEquals("nota", intent.getStringExtra("nota"));
        assertEquals("det", intent.getStringExtra("detalhe"));
        assertEquals(1, intent.getIntExtra("tipo", -1));
        // The id extra must equal the row's primary key, looked up by account name through a bound
        // parameter.
        assertEquals(Integer.parseInt(consulta("select id from contacts where conta = ?", "Banco").get(0)),
                intent.getIntExtra("id", -1));
    }
}
