/*
 * Holds one account's history entry as plain fields with getters and setters; nothing here checks,
 * trims or decrypts the values, so senha carries whatever text the caller sets.
 */
package com.garvirel.alo.salvesenha;

/**
 * One history entry of an account, as ActivityHistorico lists it.
 */
public class Servico {

    private int id;
    /**
     * usuario, detalhe, senha and url follow the historico columns user, detalhe, pass and url.
     */
    private String servico, usuario, detalhe, senha, url;

    public void setId(int id) {
        this.id = id;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
