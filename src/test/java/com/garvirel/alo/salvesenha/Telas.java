/*
 * Base for the Robolectric screen tests. Its helpers open fully set-up activities, type into and
 * click views by id, and read field text and errors. They also query the app database directly.
 * The flow helpers chain: cadastrar registers through MainActivity's redirect, login opens a new
 * MainActivity and submits a password, entrar runs both, and novaConta goes from the list to
 * ActivityDados and back. Each click idles the main looper, so work the click posted has finished
 * before the next assertion.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user would; each test starts from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class Telas {

    /**
     * The master password that cadastrar registers and entrar logs in with.
     */
    static final String SENHA = "segredo123";

    @Before
    public void instalacaoNova() {
        // DAO.ACESSO is static, so a login flag set in one test could otherwise carry into the
        // next in the same JVM.
        DAO.ACESSO = 0;
    }

    static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup() runs create, start, resume and visible, so views exist and resume logic has run
        // before the activity is returned.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking that it is the expected one. */
    static <T extends Activity> T proxima(Activity de, Class<T> tela) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return abrir(tela, intent);
    }

    /**
     * setText replaces the whole content, so passing "" clears a field, as the tests do.
     */
    static void digitar(Activity tela, int id, String texto) {
        ((TextView) tela.findViewById(id)).setText(texto);
    }

    static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    static String erro(Activity tela, int id) {
        CharSequence erro = ((TextView) tela.findViewById(id)).getError();
        // Null when the field shows no error.
        return erro == null ? null : erro.toString();
    }

    static void clicar(View view) {
        view.performClick();
        // Runs the tasks queued on the main looper, so work the click posted, such as starting an
        // activity, is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clicar(Activity tela, int id) {
        clicar(tela.findViewById(id));
    }

    /** Clicks the view that shows the given string, for buttons wired by android:onClick. */
    static void clicarTexto(Activity tela, int texto) {
        // Searches depth first from the decor view and takes the first exact text match. With no
        // match, comTexto returns null and the click throws.
        clicar(comTexto(tela.getWindow().getDecorView(), tela.getString(texto)));
    }

    private static View comTexto(View view, String texto) {
        if (view instanceof TextView && texto.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View achada = comTexto(((ViewGroup) view).getChildAt(i), texto);
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static CriarBanco banco() {
        return new CriarBanco(RuntimeEnvironment.getApplication());
    }

    /** The rows of a query, each with its columns joined by '|'. */
    static List<String> consulta(String sql, String... valores) {
        SQLiteDatabase db = banco().getReadableDatabase();
        List<String> linhas = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, valores)) {
            while (c.moveToNext()) {
                StringBuilder linha = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each column is read as text. A SQL NULL comes back as null and is appended
                    // as the word null, so a row (1, NULL) gives "1|null".
                    linha.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                linhas.add(linha.toString());
            }
        }
        // The try has already closed the cursor, so the database is closed only after all rows are
        // read.
        db.close();
        return linhas;
    }

    /** Registers the master password from the app's start. */
    static void cadastrar() {
        // Registration is reached as a user reaches it, through MainActivity's redirect. This
        // works only while no password is stored.
        Activity_Cadastro cadastro = proxima(abrir(MainActivity.class, new Intent()), Activity_Cadastro.class);
        digitar(cadastro, R.id.EDcadastroSenha, SENHA);
        digitar(cadastro, R.id.EdConfirmaSenha, SENHA);
        digitar(cadastro, R.id.EDPerguntaSeg, "Nome do gato?");
        digitar(cadastro, R.id.EDrespostaCad, "Mingau");
        // All four fields are valid, so this single click saves the registration.
        clicar(cadastro, R.id.BTcadastrar);
    }

    /** Types the password on the login of a new start. */
    static MainActivity login(String senha) {
        MainActivity main = abrir(MainActivity.class, new Intent());
        digitar(main, R.id.EdSenhaLogin, senha);
        clicar(main, R.id.BtEntrar);
        return main;
    }

    /** Registers, logs in and returns the account list. */
    static MainActivity entrar() {
        cadastrar();
        return login(SENHA);
    }

    /** Saves a new account through the list's button and returns the list that it goes back to. */
    static MainActivity novaConta(MainActivity main, String conta, String user, String senha, String url,
                                  String nota, String detalhe) {
        clicar(main, R.id.BtNovaConta);
        // The button opens ActivityDados, and saving there starts MainActivity again; that new
        // instance is the list returned.
        ActivityDados dados = proxima(main, ActivityDados.class);
        digitar(dados, R.id.EdCategoria, conta);
        digitar(dados, R.id.EdUsuario, user);
        digitar(dados, R.id.EdPassword, senha);
        digitar(dados, R.id.EdUrl, url);
        digitar(dados, R.id.EdNota, nota);
        digitar(dados, R.id.Eddetalhe, detalhe);
        clicar(dados, R.id.IBsalvar);
        return proxima(dados, MainActivity.class);
    }
}
