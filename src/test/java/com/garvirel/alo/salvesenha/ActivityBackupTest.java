/*
 * Drives ActivityBackup from end to end. Export writes a CSV whose header is the usuario columns
 * followed by the contacts columns, with one line per account. Each import test exports, changes
 * the database, then feeds the saved file back through the dialog and the document picker, and
 * checks which data the chosen option restores or keeps.
 */
package com.garvirel.alo.salvesenha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class ActivityBackupTest extends Telas {

    /**
     * Leaves out id so the comparison is about content, not about the ids that the import gives
     * the rows.
     */
    private static final String CONTAS = "select conta, user, detalhe, pass, url, note from contacts order by id";

    /** Two accounts, the second with empty note and URL, exported through ActivityBackup. */
    static ActivityBackup exportar() {
        // The second account leaves site, note and detail empty, which gives the exported line its
        // trailing empty fields.
        novaConta(novaConta(entrar(), "Banco", "ana", "s3nha", "www.banco.com.br", "nota", "det"),
                "Email", "ana@x", "outra", "", "", "");
        ActivityBackup backup = abrir(ActivityBackup.class, new Intent());
        clicar(backup, R.id.BTexportarDrive);
        return backup;
    }

    /** The exported file, in the app's own external folder. */
    static File csv(Activity tela) {
        // Fixed name in the app's external files folder.
        return new File(tela.getExternalFilesDir(null), "_Salve_Senha_Bkp.csv");
    }

    /** Imports the given file through the dialog choice and the document picker. */
    static void importar(ActivityBackup backup, int escolha, File arquivo) {
        clicar(backup, R.id.BTImportarDrive);
        // escolha is the dialog button: BtSenhaBackup or BtSenhaAtual.
        clicar(ShadowDialog.getLatestDialog().findViewById(escolha));
        Intent seletor = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, seletor.getAction());
        assertEquals("text/csv", seletor.getType());
        // The file's Uri comes back as if the user had picked it, which makes the activity read
        // it.
        shadowOf(backup).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(arquivo)));
    }

    /** Exports, then changes an account, adds one, edits the history and the master password. */
    static File exportarEMudar(ActivityBackup backup) throws Exception {
        File escolhido = new File(backup.getCacheDir(), "escolhido.csv");
        // Copied before the changes below, so the file to import holds the exported state.
        Files.copy(csv(backup).toPath(), escolhido.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = banco().getWritableDatabase();
        // No where clause, so every account is renamed.
        db.execSQL("update contacts set conta = ?, note = ?", new Object[]{"Mudou", "x"});
        // A history row that the import is expected to clear.
        db.execSQL("insert into historico (FKid, conta) values (?, ?)", new Object[]{1, "Banco"});
        // A new master password, so the two import options give different usuario rows.
        db.execSQL("update usuario set senha = ?", new Object[]{banco().Cripotografar("outrasenha")});
        db.close();
        return escolhido;
    }

    @Test
    public void exportWritesTheAccountsAsCsv() throws Exception {
        ActivityBackup backup = exportar();

        assertTrue(ShadowToast.showedToast("exporte ok"));
        List<String> linhas = Files.readAllLines(csv(backup).toPath());
        // One header line plus one line per account: 1 + 2 = 3.
        assertEquals(3, linhas.size());
        assertEquals("id;acesso;controle;senha;pergunta;resposta;tentativa;id;conta;user;detalhe;pass;url;note",
                linhas.get(0));
        String usuario = consulta("select * from usuario").get(0);
        String email = consulta("select * from contacts where conta = ?", "Email").get(0);
        // The Email line is the whole usuario row and then the account row, with consulta's '|'
        // separators turned into ';'. Its pass field is the stored ciphertext, which holds no ';'.
        assertEquals((usuario + "|" + email).replace('|', ';'), linhas.get(2));
        // Empty url and note give two empty fields, so the line ends in ";;".
        assertTrue(linhas.get(2).endsWith(";;"));
    }

    @Test
    public void importWithTheBackupsPasswordRestoresTheAccountsAndTheUser() throws Exception {
        ActivityBackup backup = exportar();
        List<String> exportadas = consulta(CONTAS);
        List<String> usuario = consulta("select * from usuario");
        File escolhido = exportarEMudar(backup);
        // An account added after the export, which the import must remove.
        novaConta(abrir(MainActivity.class, new Intent().putExtra("controle", 1)), "Nova", "", "", "", "", "");

        importar(backup, R.id.BtSenhaBackup, escolhido);

        assertEquals(s(R.string.backup_import_sucesso), toast());
        assertEquals(exportadas, consulta(CONTAS));
        // The backup's password option brings back the usuario row as it was exported.
        assertEquals(usuario, consulta("select * from usuario"));
        assertTrue(consulta("select * from historico").isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importWithTheCurrentPasswordKeepsTheUser() throws Exception {
        ActivityBackup backup = exportar();
        List<String> exportadas = consulta(CONTAS);
        File escolhido = exportarEMudar(backup);
        // Taken after the password change; the current-password option must keep this row.
        List<String> atual = consulta("select * from usuario");

        importar(backup, R.id.BtSenhaAtual, escolhido);

        assertEquals(exportadas, consulta(CONTAS));
        assertEquals(atual, consulta("select * from usuario"));
    }

    @Test
    public void importOfAFileWithShortLinesFailsAndKeepsTheData() throws Exception {
        ActivityBackup backup = exportar();
        List<String> contas = consulta(CONTAS);
        List<String> usuario = consulta("select * from usuario");
        File curto = new File(backup.getCacheDir(), "curto.csv");
        // Two fields per line, far fewer than an exported line has.
        Files.write(curto.toPath(), List.of("conta;user", "Banco;ana"));

        importar(backup, R.id.BtSenhaBackup, curto);

        assertEquals(s(R.string.falha_importar), toast());
        assertEquals(contas, consulta(CONTAS));
        assertEquals(usuario, consulta("select * from usuario"));
    }

    @Test
    public void backupCopyRunsItsCopiesAndGoesBackToSettings() {
        entrar();
        ActivityBackupCopy copia = abrir(ActivityBackupCopy.class, new Intent());

        // Under Robolectric the database does not lie at the device's path that the copies use.
        clicar(copia, R.id.BTexportarDrive);
        // The exact toast texts of the two failed copies.
        assertEquals("Backup Falhou!", toast());
        clicar(copia, R.id.BTImportarDrive);
        assertEquals("Importação Falhou!", toast());
        copia.onBackPressed();
        proxima(copia, ActivitySettings.class);
    }
}
